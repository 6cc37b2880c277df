/*
 * Hands out the hosting activity's view-model pieces by kind, so a view model built from them is
 * scoped to the activity; requireActivity throws if the fragment is detached.
 */
package app.home

import com.qualavia.em.ui.main.ProfessionProfileFragment

// kind 0: view model store, 1: creation extras, otherwise: view model factory
class ProfessionProfileViewModelProvider(
    private val fragment: ProfessionProfileFragment?,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment!!.requireActivity().viewModelStore
        1 -> fragment!!.requireActivity().defaultViewModelCreationExtras
        else -> fragment!!.requireActivity().defaultViewModelProviderFactory
    }
}
