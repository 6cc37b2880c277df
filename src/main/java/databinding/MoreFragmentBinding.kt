/*
 * Inflates the More tab and resolves every view by id while the binding is constructed, in
 * declaration order, so each lookup happens once and later reads cost nothing. The declared types
 * act as casts: a view whose class doesn't match its property makes construction fail with
 * ClassCastException, not the first use. inflate only picks the layout and parent; all lookups
 * live in the property initializers.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qualavia.em.R

// View binding of the More tab (layout fragment_more).
class MoreFragmentBinding(val root: View) {
    val accountsBtn: TextView = root.findViewById(R.id.more_accounts_btn)
    val accessModeBtn: TextView = root.findViewById(R.id.more_access_mode_btn)
    val callServiceTv: TextView = root.findViewById(R.id.more_call_service_tv)
    // The rows that hold the labels videoTutorialTxt and emailUsTxt.
    val videoTutorialBtn: View = root.findViewById(R.id.more_video_tutorial_btn)
    val emailUsBtn: View = root.findViewById(R.id.more_email_us_btn)
    /**
     * Curriculum, resources, alerts, assignments, calendar and tools each have a ...Btn here and a
     * separate ...Txt below, found by distinct ids.
     */
    val curriculumBtn: TextView = root.findViewById(R.id.more_curriculum_btn)
    val resourcesBtn: TextView = root.findViewById(R.id.more_resources_btn)
    val alertsBtn: TextView = root.findViewById(R.id.more_alerts_btn)
    val assignmentsBtn: TextView = root.findViewById(R.id.more_assignments_btn)
    val calendarBtn: TextView = root.findViewById(R.id.more_calendar_btn)
    val toolsBtn: TextView = root.findViewById(R.id.more_tools_btn)
    val LogoutBtn: TextView = root.findViewById(R.id.more_logout_btn)
    val versionTxt: TextView = root.findViewById(R.id.more_version_txt)
    /**
     * These labels are distinct views from the matching ...Btn views above, so setting text on one
     * does not change the other.
     */
    val curriculumTxt: TextView = root.findViewById(R.id.more_curriculum_txt)
    val resourcesTxt: TextView = root.findViewById(R.id.more_resources_txt)
    val alertsTxt: TextView = root.findViewById(R.id.more_alerts_txt)
    val assignmentsTxt: TextView = root.findViewById(R.id.more_assignments_txt)
    val calendarTxt: TextView = root.findViewById(R.id.more_calendar_txt)
    val toolsTxt: TextView = root.findViewById(R.id.more_tools_txt)
    val getHelpTxt: TextView = root.findViewById(R.id.more_get_help_txt)
    val videoTutorialTxt: TextView = root.findViewById(R.id.more_video_tutorial_txt)
    val emailUsTxt: TextView = root.findViewById(R.id.more_email_us_txt)
    /**
     * container is a getter over root, not a separate lookup, so it is always the inflated root
     * itself.
     */
    val container: View get() = root
    val loadingView: View = root.findViewById(R.id.more_loading)
    val titleLabel: TextView = root.findViewById(R.id.more_title)
    val headerLabel: TextView = root.findViewById(R.id.more_header)
    val nameView: TextView = root.findViewById(R.id.more_name)
    val emailView: TextView = root.findViewById(R.id.more_email_value)
    val phoneView: TextView = root.findViewById(R.id.more_phone)
    val roleView: TextView = root.findViewById(R.id.more_role)
    val departmentView: TextView = root.findViewById(R.id.more_department)
    val avatarView: ImageView = root.findViewById(R.id.more_avatar)
    // The signed-in user's card, which opens the profile.
    val profileCard: View = root.findViewById(R.id.more_profile_card)
    /**
     * badgeView and badgeIcon are typed as plain View, so without a cast only generic View calls
     * such as visibility are available.
     */
    val badgeView: View = root.findViewById(R.id.more_badge)
    val badgeIcon: View = root.findViewById(R.id.more_badge_icon)
    val linkContainer: View = root.findViewById(R.id.more_link_container)
    val linkButton: View = root.findViewById(R.id.more_link_button)
    val languageLabel: TextView = root.findViewById(R.id.more_language_label)
    val languageValue: TextView = root.findViewById(R.id.more_language_value)
    // The row that holds languageLabel and languageValue.
    val languageButton: View = root.findViewById(R.id.more_language)
    /**
     * From here, help, about, privacy and terms each take two lookups: a TextView label and a
     * plain View under its own id. feedbackButton has no label of its own.
     */
    val sectionLabel: TextView = root.findViewById(R.id.more_section)
    val helpLabel: TextView = root.findViewById(R.id.more_help_label)
    val helpButton: View = root.findViewById(R.id.more_help)
    val aboutLabel: TextView = root.findViewById(R.id.more_about_label)
    val aboutButton: View = root.findViewById(R.id.more_about)
    val privacyLabel: TextView = root.findViewById(R.id.more_privacy_label)
    val privacyButton: View = root.findViewById(R.id.more_privacy)
    val termsLabel: TextView = root.findViewById(R.id.more_terms_label)
    val termsButton: View = root.findViewById(R.id.more_terms)
    val feedbackButton: View = root.findViewById(R.id.more_feedback)
    val captionLabel: TextView = root.findViewById(R.id.more_caption)

    companion object {
        // With attachToParent true, inflater.inflate returns parent, so root becomes the parent
        // and every lookup searches the parent's whole tree.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MoreFragmentBinding(inflater.inflate(R.layout.fragment_more, parent, attachToParent))
    }
}
