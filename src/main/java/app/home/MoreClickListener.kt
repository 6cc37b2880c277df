/*
 * Handles taps on the More tab's rows, with the action chosen by index. Index 0 shows a help toast
 * and 1 an about toast. Index 2 opens privacy and 3 opens terms in WebViewActivity. Index 4 opens
 * the language picker, and any other index composes a feedback email. Every branch except the
 * language picker first sends a Pendo event tagged with the build's environment string. Texts and
 * URLs are read through a context localized to the view model's languageState. When localization
 * fails, the fragment's own resources are used instead.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.qualavia.em.ui.language.LanguagePickerFragment
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.main.MoreFragment
import com.qualavia.em.ui.webview.WebViewActivity
import locale.LocaleUtils
import sdk.pendo.io.Pendo
import toast.ToastUtils
import com.qualavia.em.R

class MoreClickListener(private val fragment: MoreFragment, private val viewModel: HomeViewModel, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // The cast throws if the fragment is detached and activity is null.
                val context = fragment.activity as Context
                val environment = context.getString(R.string.environment)
                val eventData = hashMapOf<String, Any>("sc_mobile_environment" to environment)
                Pendo.track("Click_Help_n_Contact_Info_Button", eventData)

                val language = LocaleUtils.localize(fragment.binding!!.helpButton.context, viewModel.languageState.value)
                // A null localized context falls back to the fragment's resources in the device
                // locale.
                val message = language?.getString(R.string.help_message) ?: fragment.getString(R.string.help_message)
                ToastUtils.showToast(fragment.requireActivity(), message)
            }
            1 -> {
                val context = fragment.activity as Context
                val environment = context.getString(R.string.environment)
                val eventData = hashMapOf<String, Any>("sc_mobile_environment" to environment)
                Pendo.track("Click_About_Us_Button", eventData)

                val language = LocaleUtils.localize(fragment.binding!!.aboutButton.context, viewModel.languageState.value)
                val message = language?.getString(R.string.about_us_message) ?: fragment.getString(R.string.about_us_message)
                ToastUtils.showToast(fragment.requireActivity(), message)
            }
            2 -> {
                val context = fragment.activity as Context
                val environment = context.getString(R.string.environment)
                val eventData = hashMapOf<String, Any>("sc_mobile_environment" to environment)
                Pendo.track("Click_Privacy_Policy_Button", eventData)

                val language = LocaleUtils.localize(fragment.binding!!.privacyButton.context, viewModel.languageState.value)
                val url = language?.getString(R.string.privacy_policy_url) ?: fragment.getString(R.string.privacy_policy_url)
                val intent = Intent(fragment.activity, WebViewActivity::class.java)
                // WebViewActivity receives the URL under the "WEB_SITE_URL" extra.
                intent.putExtra("WEB_SITE_URL", url)
                fragment.startActivity(intent)
            }
            3 -> {
                val context = fragment.activity as Context
                val environment = context.getString(R.string.environment)
                val eventData = hashMapOf<String, Any>("sc_mobile_environment" to environment)
                Pendo.track("Click_Terms_And_Conditions_Button", eventData)

                val language = LocaleUtils.localize(fragment.binding!!.termsButton.context, viewModel.languageState.value)
                val url = language?.getString(R.string.terms_url) ?: fragment.getString(R.string.terms_url)
                val intent = Intent(fragment.activity, WebViewActivity::class.java)
                intent.putExtra("WEB_SITE_URL", url)
                fragment.startActivity(intent)
            }
            4 -> {
                // Without a listener the tap does nothing.
                fragment.listener?.let { listener ->
                    val currentLanguage = viewModel.languageState.value
                    // Assumes the listener is the HomeActivity; any other type throws
                    // ClassCastException.
                    val homeActivity = listener as HomeActivity
                    val fragmentManager = homeActivity.supportFragmentManager
                    val tag = homeActivity.languagePickerTag

                    // Looking up the tag first stops a fast double tap from stacking two pickers.
                    if (fragmentManager.findFragmentByTag(tag) == null) {
                        // With no current language, an empty name is passed as SELECTED_LANGUAGE.
                        val selectedName = currentLanguage?.name ?: ""
                        val fragmentBundle = Bundle()
                        fragmentBundle.putString("SELECTED_LANGUAGE", selectedName)
                        val pickerFragment = LanguagePickerFragment()
                        pickerFragment.arguments = fragmentBundle
                        pickerFragment.show(homeActivity.supportFragmentManager, tag)
                    }
                }
            }
            else -> {
                val context = fragment.activity as Context
                val environment = context.getString(R.string.environment)
                val eventData = hashMapOf<String, Any>("sc_mobile_environment" to environment)
                Pendo.track("Click_Send_Feedback_Button", eventData)

                // Unlike the other branches, feedback has no fallback. If localization fails, the
                // tap ends here, after the event has already been tracked.
                val language = LocaleUtils.localize(fragment.binding!!.feedbackButton.context, viewModel.languageState.value) ?: return
                val recipient = language.getString(R.string.feedback_recipient)
                // The "[app_version]" placeholder is matched case-sensitively and replaced with a
                // fixed version string.
                val subject = language.getString(R.string.feedback_subject).replace("[app_version]", "2.5.0.0", false)

                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
                // Recipient and subject travel as extras.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)

                // With no email app, startActivity throws ActivityNotFoundException; the catch
                // turns that into an alert. If activity is null, nothing starts and no alert is
                // shown.
                try {
                    fragment.activity?.startActivity(emailIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val alertTitle = language.getString(R.string.email_not_sent_title)
                    val alertMessage = language.getString(R.string.email_not_sent_message)
                    fragment.listener?.let { (it as HomeActivity).showAlertDialog(alertTitle, alertMessage) }
                }
            }
        }
    }
}
