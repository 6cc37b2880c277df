/*
 * Returns view model objects from the fragment's hosting activity by mode: 0 gives the store, 1
 * the creation extras, and any other value the default factory.
 */
package app.profile

import com.qualavia.em.ui.profile.ProvincesPickerFragment
import kotlin.jvm.functions.Function0

class ProvincesPickerViewModelLambda(private val fragment: ProvincesPickerFragment, private val mode: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            // requireActivity throws when the fragment is not attached.
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
