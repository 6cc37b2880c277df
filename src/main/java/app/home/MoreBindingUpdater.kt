/*
 * Pushes LiveData values into the More tab's views. One branch relabels the screen when a Language
 * arrives; the other fills the profile card when a ProfileInfo arrives. Every branch dereferences
 * fragment.binding with !!, so this must only run while the fragment's views exist. Otherwise it
 * throws NullPointerException. The profile branch also attaches MoreProfileClickListener instances
 * for the badge and link, and it loads the avatar through Glide.
 */
package app.home

import android.view.View
import com.bumptech.glide.Glide
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.main.MoreFragment
import locale.LocaleUtils
import model.ProfileInfo
import com.qualavia.em.R

// Index 0 handles language changes, any other index handles profile updates.
class MoreBindingUpdater(private val fragment: MoreFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // A null value throws NullPointerException, and a non-Language value throws
                // ClassCastException.
                val language = (value as Language?)!!
                fragment.binding!!.languageValue.text = language.label
                val context = fragment.binding!!.feedbackButton.context
                // Labels are read from a context localized to the chosen language, so they follow
                // it rather than the device locale. If localize returns null, only languageValue
                // changes and the other labels keep their old text.
                val localizedContext = LocaleUtils.localize(context, language)
                if (localizedContext != null) {
                    fragment.binding!!.titleLabel.text = localizedContext.getString(R.string.more_title)
                    fragment.binding!!.headerLabel.text = localizedContext.getString(R.string.more_account)
                    fragment.binding!!.languageLabel.text = localizedContext.getString(R.string.more_language)
                    fragment.binding!!.sectionLabel.text = localizedContext.getString(R.string.more_information)
                    fragment.binding!!.helpLabel.text = localizedContext.getString(R.string.more_help)
                    fragment.binding!!.aboutLabel.text = localizedContext.getString(R.string.more_about)
                    fragment.binding!!.privacyLabel.text = localizedContext.getString(R.string.more_privacy)
                    fragment.binding!!.termsLabel.text = localizedContext.getString(R.string.more_terms)
                    fragment.binding!!.captionLabel.text = localizedContext.getString(R.string.more_caption)
                }
            }
            else -> {
                // A null or non-ProfileInfo value throws here.
                val profile = value as ProfileInfo
                fragment.binding!!.nameView.text = profile.name
                fragment.binding!!.emailView.text = profile.email
                fragment.binding!!.phoneView.text = profile.phone
                fragment.binding!!.roleView.text = profile.role
                fragment.binding!!.departmentView.text = profile.department

                val badgeCount = profile.badgeCount
                // Example: 0 hides the badge; 3 shows the many-badge with its icon and a click
                // handler; 1, or any negative count, falls to the last branch.
                if (badgeCount == 0) {
                    fragment.binding!!.badgeView.visibility = View.GONE
                } else if (badgeCount > 1) {
                    fragment.binding!!.badgeView.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setBackgroundResource(R.drawable.badge_many)
                    fragment.binding!!.badgeIcon.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setOnClickListener(MoreProfileClickListener(fragment, 0))
                } else {
                    fragment.binding!!.badgeView.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setBackgroundResource(R.drawable.badge_one)
                    fragment.binding!!.badgeIcon.visibility = View.INVISIBLE
                    // The listener is cleared so a handler set while the count was above 1 does
                    // not survive on a single badge. The icon is INVISIBLE rather than GONE, so it
                    // keeps its space.
                    fragment.binding!!.badgeView.setOnClickListener(null)
                }

                // An empty link hides the whole link row.
                if (profile.link.isNotEmpty()) {
                    fragment.binding!!.linkContainer.visibility = View.VISIBLE
                    fragment.binding!!.linkButton.setOnClickListener(MoreProfileClickListener(fragment, 1))
                } else {
                    fragment.binding!!.linkContainer.visibility = View.GONE
                }

                // The check is case-sensitive and also accepts https. For other values no load is
                // made, and the view keeps whatever it last showed.
                if (profile.avatarUrl.startsWith("http", false)) {
                    val style = Glide.with(fragment)
                        .load(profile.avatarUrl)
                        .placeholder(R.drawable.avatar_placeholder)
                    style.into(fragment.binding!!.avatarView)
                }
            }
        }
    }
}
