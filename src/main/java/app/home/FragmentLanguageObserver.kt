/*
 * Observes values for ELearningListFragment. Kind 0 triggers the fragment's refresh listener when
 * navigation targets the e-learning screen, and any other kind retitles the screen in the given
 * language.
 */
package app.home

import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.main.ELearningListFragment

import locale.LocaleUtils
import com.qualavia.em.R

class FragmentLanguageObserver(private val fragment: ELearningListFragment, private val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                if ((value as NavigationTarget?) == NavigationTarget.E_LEARNING) {
                    // A null refreshListener means the refresh is skipped.
                    fragment.refreshListener?.refresh()
                }
                return Unit
            }
            else -> {
                val language = value as Language?
                val context = LocaleUtils.createContext(fragment.binding!!.root.context, language)
                // A null localized context leaves the title empty.
                val string = context?.getString(R.string.elearning_title) ?: ""
                fragment.binding!!.titleText.text = string
                return Unit
            }
        }
    }
}
