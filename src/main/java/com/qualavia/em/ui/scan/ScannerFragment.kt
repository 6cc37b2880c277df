/*
 * Runs a camera preview that decodes codes continuously and hands each result to
 * ScanResultCallback, while the host activity, checked in onAttach, must implement ScanListener.
 * The language name comes from the arguments or the saved state and selects a localized context
 * for the title and the hint. When the device reports more than one camera, a switch button
 * toggles between the first two ids: it sets pendingCameraId, whose setter updates the requested
 * camera, then pauses and resumes the preview. onPause and onResume tie the preview to the
 * fragment's own lifecycle.
 */
package com.qualavia.em.ui.scan

import com.google.zxing.client.android.BeepManager
import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import scan.ScanResultCallback
import com.qualavia.em.R
import com.journeyapps.barcodescanner.BarcodeView
import locale.LocaleUtils
import scan.ScanListener
import sdk.pendo.io.Pendo

/**
 * Fragment used to handle the scanning of codes. Its container must implement [ScanListener]
 */
class ScannerFragment : Fragment() {
    /**
     * Callback instance
     */
    var scannerListener: ScanListener? = null

    /**
     * Name of the selected language, used to localize the texts
     */
    var languageName: String = ""

    /**
     * Callback receiving the decoded results
     */
    val resultCallback = ScanResultCallback(this)

    /**
     * The camera view used to scan codes
     */
    var barcodeView: BarcodeView? = null

    /**
     * Camera id selected with the switch button
     */
    var pendingCameraId: String? = null
        // The preview, paused and resumed by the switch, opens the camera asked for.
        set(value) { field = value; value?.let { barcodeView?.cameraSettings?.requestedCameraId = it.toInt() } }

    /**
     * Used for camera switcher button
     */
    var cameraSwitchButton: ImageView? = null

    /**
     * Created with the host activity once the view exists
     */
    var beepManager: BeepManager? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that is not a ScanListener throws, so scannerListener is non-null
        // once attach succeeds.
        if (context is ScanListener) {
            scannerListener = context
        } else {
            throw RuntimeException("$context must implement CBXScannerInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take priority; the saved value is used only when the argument is missing or
        // empty.
        languageName = arguments?.getString("SCANNER_LANGUAGE_NAME", "") ?: ""
        if (languageName.isEmpty() && savedInstanceState != null) {
            languageName = savedInstanceState.getString("SCANNER_LANGUAGE_NAME", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_scanner, container, false)
        barcodeView = view.findViewById(R.id.scanner_preview)
        cameraSwitchButton = view.findViewById(R.id.scanner_switch_camera)

        val titleText = view.findViewById<TextView>(R.id.textViewTitle)
        val hintText = view.findViewById<TextView>(R.id.textViewSubtitle)

        val locale = LocaleUtils.getLanguage(languageName)
        if (activity != null) {
            val context = LocaleUtils.getLocalizedContext(requireActivity(), locale)

            // If no localized context is returned, the title and the hint keep their layout text.
            context?.also {
                titleText.text = context.getString(R.string.scanner_title)
                hintText.text = context.getString(R.string.scanner_hint)
            }
        }

        // The switch button is hidden by default and shown only when at least two camera ids
        // exist.
        cameraSwitchButton?.visibility = View.GONE

        if (activity != null) {
            val cameraManager = requireActivity().getSystemService(
                Context.CAMERA_SERVICE
            ) as CameraManager

            val cameraIds = cameraManager.cameraIdList
            if (cameraIds.size > 1) {
                cameraSwitchButton?.visibility = View.VISIBLE

                barcodeView?.apply {
                    cameraSettings?.apply {
                        // The preview starts on the first listed camera.
                        requestedCameraId = Integer.parseInt(cameraIds[0])
                    }
                }

                // The toggle works only between the first two ids. With ids 0 and 1 and camera 0
                // requested, a click sets pendingCameraId to 1, and the pause and resume reopen
                // the preview on that camera. A requested id that matches neither does nothing.
                cameraSwitchButton?.setOnClickListener {
                    val backCameraId = cameraIds[0]
                    val frontCameraId = cameraIds[1]
                    val cameraId = barcodeView?.cameraSettings?.requestedCameraId?.toString()

                    if (cameraId?.equals(frontCameraId) == true) {
                        pendingCameraId = backCameraId
                        barcodeView?.pause()
                        barcodeView?.resume()
                    } else if (cameraId?.equals(backCameraId) == true) {
                        pendingCameraId = frontCameraId
                        barcodeView?.pause()
                        barcodeView?.resume()
                    }
                }
            }
        }

        return view
    }

    override fun onPause() {
        super.onPause()

        // Setting null leaves the requested camera unchanged, since the setter ignores null.
        barcodeView?.pause()
        pendingCameraId = null
    }

    override fun onResume() {
        super.onResume()

        val activity = activity as Context

        Pendo.track(
            "Scanner_Page",
            hashMapOf("sc_mobile_environment" to activity.getString(R.string.survey_environment))
        )

        // Reopens the preview with whichever camera is currently requested.
        barcodeView?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SCANNER_LANGUAGE_NAME", languageName)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barcodeView?.apply {
            // Continuous decoding keeps delivering every code it reads to resultCallback rather
            // than stopping after the first one.
            decodeContinuous(resultCallback)
        }
        beepManager = BeepManager(activity)
    }
}
