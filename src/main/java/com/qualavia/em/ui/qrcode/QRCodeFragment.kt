/*
 * Displays a QR code. When the view is created, it asks an activity-scoped QRCodeViewModel to
 * generate the code and observes qrCodeResults for the view's lifetime, passing each result to
 * MultiLambda with this fragment and 12. Each resume sends a "QR_Code_Page" event to Pendo tagged
 * with the build's environment string.
 */
package com.qualavia.em.ui.qrcode

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.qualavia.em.R
import app.qrcode.QRCodeViewModel
import views.FragmentQrCodeBinding
import sdk.pendo.io.Pendo

class QRCodeFragment : Fragment() {

    private var _binding: FragmentQrCodeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // instance itself can live on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The cast throws if the fragment has no activity.
        val context = activity as Context
        val map = java.util.HashMap<String, Any>()
        map["sc_mobile_environment"] = context.getString(R.string.built_config_environment_type)
        Pendo.track("QR_Code_Page", map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activityViewModels shares one instance with the host activity, so generateQRCode runs on
        // that shared instance each time the view is recreated.
        val viewModel: QRCodeViewModel by activityViewModels()
        viewModel.generateQRCode()
        // Using viewLifecycleOwner stops deliveries once the view is destroyed, so results never
        // reach a cleared binding.
        viewModel.qrCodeResults.observe(viewLifecycleOwner) { result ->
            app.ui.callbacks.MultiLambda(this, 12).invoke(result)

        }
    }
}
