/*
 * Supplies one of three objects from the fragment's host activity, chosen by mode on each call: 0
 * gives the ViewModelStore, 1 gives the default creation extras, and any other value gives the
 * default ViewModel factory. The activity is resolved through requireActivity on every call, so a
 * detached fragment makes the call throw.
 */
package app.qrcode

import com.qualavia.em.ui.qrcode.QRCodeFragment

class FragmentViewModelSupplier: Function0<Any> {

    constructor(fragment: QRCodeFragment, mode: Int)
    {
        this.mode = mode

        this.fragment = fragment
    }

    val fragment: QRCodeFragment

    val mode: Int

    override fun invoke(): Any {
        var temp3: QRCodeFragment
        var temp2: Any?
        if (this.mode == 0)
        {
            temp3 = this.fragment
            temp2 = temp3.requireActivity().viewModelStore
        }
        else
        {
            if (this.mode == 1)
            {
                temp3 = this.fragment
                temp2 = temp3.requireActivity().defaultViewModelCreationExtras
            }
            else
            {
                temp3 = this.fragment
                temp2 = temp3.requireActivity().defaultViewModelProviderFactory
            }
        }

        return temp2!!
    }

}
