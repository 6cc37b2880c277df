/*
 * Shows a language-choice dialog whose fixed texts come from a context localized to the previously
 * selected language code, or from the activity when no such context comes back. Each row of the
 * list reports its language to the hosting activity through the listener interface and then closes
 * the dialog, while the OK button only closes it. The host must implement that interface, because
 * onAttach rejects any other host. The selected code survives recreation through the saved-state
 * bundle, under the same key the arguments use.
 */
package com.qualavia.em.ui.language

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.qualavia.em.R
import com.qualavia.em.data.model.user.Language
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import locale.LanguagePickerFragmentInterfaceListener
import locale.LocaleUtils

class LanguagePickerFragment : DialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so a click that lands after detaching reaches no
     * one.
     */
    private var listener: LanguagePickerFragmentInterfaceListener? = null
    private var selectedLanguage: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            selectedLanguage = it.getString("SELECTED_LANGUAGE", "")
        }
        // The saved state is read only when the arguments gave no code, so a code from the
        // arguments always wins.
        if (selectedLanguage.isEmpty() && savedInstanceState != null) {
            selectedLanguage = savedInstanceState.getString("SELECTED_LANGUAGE", "")
        }
        val defaultLanguage = LocaleUtils.getDefaultLanguage()
        val backupLanguage = LocaleUtils.fromCode(selectedLanguage)
        // The layout is inflated and the dialog is built from the activity, so creation fails at
        // once when the fragment has none.
        val activity = this.activity ?: throw IllegalStateException("Activity cannot be null")
        val initialContext =
            LocaleUtils.localizedContext(activity, backupLanguage) ?: activity

        // Inflate the custom layout for the dialog
        val dialogView =
            activity.layoutInflater.inflate(R.layout.fragment_language_picker, null)

        // Set texts for views in the layout
        dialogView.findViewById<TextView>(R.id.subtitle).text =
            initialContext.getString(R.string.choose_a_new_language)
        dialogView.findViewById<TextView>(R.id.description).text =
            initialContext.getString(R.string.you_can_change_at_anytime)
        dialogView.findViewById<TextView>(R.id.ok_button).apply {
            text = initialContext.getString(R.string.ok)
            setOnClickListener { dismiss() }
        }

        // One entry per supported language
        val languages = listOf(Language.EN, Language.FR)
        val languageContainer = dialogView.findViewById<LinearLayout>(R.id.language_list)
        languageContainer.removeAllViews()
        // Rows are added in list order, so English appears above French.
        languages.forEachIndexed { index, language ->
            val languageView = activity.layoutInflater.inflate(
                R.layout.item_language,
                languageContainer,
                false
            ) as TextView
            languageView.text = language.label
            languageView.setOnClickListener {
                listener?.onLanguageSelected(languages[index])
                dismiss()
            }
            languageContainer.addView(languageView)
        }

        // Create the dialog
        return MaterialAlertDialogBuilder(activity)
            .setView(dialogView)
            .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LanguagePickerFragmentInterfaceListener) {
            listener = context
        } else {
            // Failing here stops a host that could not receive the chosen language.
            throw RuntimeException("$context must implement LanguagePickerFragmentInterfaceListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SELECTED_LANGUAGE", selectedLanguage)
        super.onSaveInstanceState(outState)
    }
}
