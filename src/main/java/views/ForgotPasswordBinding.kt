package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qualavia.em.R

// View binding of the QR code fragment (layout fragment_qr_code): subtitle, description, photo
// and code, under the names the fragment's callers use.
class ForgotPasswordBinding(val root: View) {
    val s: TextView = root.findViewById(R.id.qr_subtitle)
    val f0: TextView = root.findViewById(R.id.qr_description)
    val f: ImageView = root.findViewById(R.id.qr_icon)
    val A: ImageView = root.findViewById(R.id.qr_image)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ForgotPasswordBinding(inflater.inflate(R.layout.fragment_qr_code, parent, attachToParent))
    }
}
