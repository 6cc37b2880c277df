package app.home

import android.view.View
import com.bumptech.glide.Glide
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.main.MoreFragment
import locale.LocaleUtils
import model.ProfileInfo

// Index 0 handles language changes, any other index handles profile updates.
class MoreBindingUpdater(private val fragment: MoreFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // A null language throws here, and every binding access below also assumes the
                // binding is present.
                val language = (value as Language?)!!
                fragment.binding!!.languageValue.text = language.label
                val context = fragment.binding!!.feedbackButton.context
                val localizedContext = LocaleUtils.localize(context, language)
                // If localizing fails, the language value above still updates but the labels keep
                // their previous text.
                if (localizedContext != null) {
                    fragment.binding!!.titleLabel.text = localizedContext.getString(2131820772)
                    fragment.binding!!.headerLabel.text = localizedContext.getString(2131820768)
                    fragment.binding!!.languageLabel.text = localizedContext.getString(2131820764)
                    fragment.binding!!.sectionLabel.text = localizedContext.getString(2131820769)
                    fragment.binding!!.helpLabel.text = localizedContext.getString(2131820770)
                    fragment.binding!!.aboutLabel.text = localizedContext.getString(2131820765)
                    fragment.binding!!.privacyLabel.text = localizedContext.getString(2131820771)
                    fragment.binding!!.termsLabel.text = localizedContext.getString(2131820774)
                    fragment.binding!!.captionLabel.text = localizedContext.getString(2131820773)
                }
            }
            else -> {
                val profile = value as ProfileInfo
                fragment.binding!!.nameView.text = profile.name
                fragment.binding!!.emailView.text = profile.email
                fragment.binding!!.phoneView.text = profile.phone
                fragment.binding!!.roleView.text = profile.role
                fragment.binding!!.departmentView.text = profile.department

                val badgeCount = profile.badgeCount
                // Zero hides the badge, more than one shows the clickable variant with its icon,
                // and one shows the plain variant without a click; a negative count also lands in
                // the plain branch.
                if (badgeCount == 0) {
                    fragment.binding!!.badgeView.visibility = View.GONE
                } else if (badgeCount > 1) {
                    fragment.binding!!.badgeView.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setBackgroundResource(2131165484)
                    fragment.binding!!.badgeIcon.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setOnClickListener(MoreProfileClickListener(fragment, 0))
                } else {
                    fragment.binding!!.badgeView.visibility = View.VISIBLE
                    fragment.binding!!.badgeView.setBackgroundResource(2131165485)
                    fragment.binding!!.badgeIcon.visibility = View.INVISIBLE
                    // The listener is cleared because this view may be rebound from the clickable
                    // state.
                    fragment.binding!!.badgeView.setOnClickListener(null)
                }

                // An empty link hides the whole container.
                if (profile.link.isNotEmpty()) {
                    fragment.binding!!.linkContainer.visibility = View.VISIBLE
                    fragment.binding!!.linkButton.setOnClickListener(MoreProfileClickListener(fragment, 1))
                } else {
                    fragment.binding!!.linkContainer.visibility = View.GONE
                }

                // The check is case-sensitive and also matches https; any other value leaves the
                // avatar view showing its previous image.
                if (profile.avatarUrl.startsWith("http", false)) {
                    val style = Glide.with(fragment)
                        .load(profile.avatarUrl)
                        .placeholder(2131165304)
                    style.into(fragment.binding!!.avatarView)
                }
            }
        }
    }
}
