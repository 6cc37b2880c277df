/*
 * Takes view-model plumbing from the fragment's host activity, so view models resolved with it are
 * shared with that activity; requireActivity throws when the fragment is detached.
 */
package app.home

import com.qualavia.em.ui.main.ELearningListFragment

class FragmentViewModelProvider(private val fragment: ELearningListFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
