/*
 * Shows a QR-code screen in an activity that slides in from the right when it opens and slides out
 * to the right when it finishes, with the skip button closing it. On API 34 and above it uses
 * overrideActivityTransition, and older versions fall back to the deprecated
 * overridePendingTransition.
 */
package com.qualavia.em.ui.qrcode

import android.os.Build
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import com.qualavia.em.R
import app.scroll.ActivityQrCodeBinding

class QRCodeActivity : Hilt_QRCodeActivity() {

    lateinit var binding: ActivityQrCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN, R.anim.slide_from_right, R.anim.slide_to_left
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.slide_from_right, R.anim.slide_to_left
            )
        }
        // The window must draw the system bar backgrounds for the status bar colour set on the
        // next line to show.
        window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(R.color.color_backgroung_brand_qr_code)
        binding = ActivityQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.scanBtnSkip.setOnClickListener { finish() }
    }

    /**
     * The transition is overridden after super.finish() so that it applies to this exit, including
     * the one from the skip button.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 2130772017, R.anim.slide_to_right)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                2130772017, R.anim.slide_to_right
            )
        }
    }
}
