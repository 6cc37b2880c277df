/*
 * One callback carrying the picked Language; implementers return nothing.
 */
package locale

import com.qualavia.em.data.model.user.Language

// The host of the language picker hears which language was chosen.
interface LanguagePickerFragmentInterfaceListener {
    fun onLanguageSelected(language: Language)
}
