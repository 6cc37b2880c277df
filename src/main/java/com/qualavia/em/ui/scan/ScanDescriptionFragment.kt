/*
 * Shows the scan explanation screen in a chosen language, with one button whose text and click
 * action depend on the never-ask-again flag. The language name and flag come from the fragment
 * arguments, or from saved state when the arguments give no language. onSaveInstanceState writes
 * them back under the same keys. The host must implement ScanDescriptionInterface, which receives
 * the button press. The Lottie animation follows the system night mode.
 */
package com.qualavia.em.ui.scan

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.qualavia.em.R
import locale.LocaleUtils
import scan.ScanDescriptionInterface

class ScanDescriptionFragment : Fragment() {
    /**
     * Returns the same object as actionButton, typed as a TextView.
     */
    internal val actionView: TextView? get() = actionButton
    internal var titleView: TextView? = null
    internal var subtitleView: TextView? = null
    internal var descriptionView: TextView? = null
    internal var actionButton: Button? = null
    internal var listener: ScanDescriptionInterface? = null
    /**
     * Selects both the button callback and the description and button texts in onCreateView.
     */
    internal var neverAskAgain = false
    /**
     * An empty value means no language was supplied, which makes onCreate try the saved state.
     */
    internal var languageName = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach time means the click handlers below always have a listener to call.
        if (context !is ScanDescriptionInterface) {
            throw RuntimeException("$context must implement ScanDescriptionInterface")
        } else {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle: Bundle ->
            languageName = bundle.getString(
                "SCAN_DESC_LANGUAGE_NAME", ""
            )
            neverAskAgain = bundle.getBoolean(
                "SCAN_DESC_NEVER_ASK_AGAIN", false
            )
        }
        // Fall back to the saved state only when the arguments gave no language
        if (languageName.isEmpty()) {
            // Both fields are taken from saved state together, so a saved neverAskAgain replaces
            // the one read from the arguments.
            savedInstanceState?.let { bundle: Bundle ->
                languageName = bundle.getString(
                    "SCAN_DESC_LANGUAGE_NAME", ""
                )
                neverAskAgain = bundle.getBoolean(
                    "SCAN_DESC_NEVER_ASK_AGAIN", false
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val bindingView = inflater.inflate(R.layout.fragment_scan_description, container, false)

        titleView = bindingView.findViewById(R.id.scan_con_title)
        subtitleView = bindingView.findViewById(R.id.scan_con_subtitle)
        descriptionView = bindingView.findViewById(R.id.scan_con_description)
        actionButton = bindingView.findViewById(R.id.scan_btn_action)
        // The callback is fixed when the view is created, so later changes to neverAskAgain take
        // effect only after the view is recreated.
        actionButton?.apply {
            if (neverAskAgain) setOnClickListener {
                listener?.scanDescriptionNeverAskAgain()
            }
            else setOnClickListener {
                listener?.onScanDescriptionButtonPressed()
            }
        }

        val selectedLanguage = LocaleUtils.getLocaleLanguage(languageName)

        if (activity != null) {
            // The strings are read from the context this call returns. If it returns null, or no
            // activity is attached, the layout's own texts stay.
            LocaleUtils.createLocalContext(activity!!, selectedLanguage)?.let {
                titleView?.text = it.getString(R.string.scan_title)
                subtitleView?.text = it.getString(R.string.scan_subtitle)
                if (neverAskAgain) {
                    descriptionView?.text = it.getString(R.string.scan_description_neverask)
                    actionButton?.text = it.getString(R.string.scan_btn_neverask)
                } else {
                    descriptionView?.text = it.getString(R.string.scan_description)
                    actionButton?.text = it.getString(R.string.scan_btn_start)
                }
            }
        }

        val animationView: LottieAnimationView = bindingView.findViewById(R.id.scan_lav)

        val conf = resources.configuration
        // Masking uiMode keeps only the night bits. UNDEFINED gets the light animation, the same
        // as NO.
        when (conf?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> animationView.setAnimation(R.raw.scan_animation_dark)
            Configuration.UI_MODE_NIGHT_NO -> animationView.setAnimation(R.raw.scan_animation_light)
            Configuration.UI_MODE_NIGHT_UNDEFINED -> animationView.setAnimation(R.raw.scan_animation_light)
        }

        return bindingView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys match those read in onCreate, so a recreated fragment restores the same
        // language and mode.
        outState.apply {
            putString("SCAN_DESC_LANGUAGE_NAME", languageName)
            putBoolean("SCAN_DESC_NEVER_ASK_AGAIN", neverAskAgain)
        }
        super.onSaveInstanceState(outState)
    }
}
