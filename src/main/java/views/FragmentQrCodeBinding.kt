/*
 * The four views are found once, when the binding is built, under root.
 */
package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qualavia.em.R

// View binding of the QR code fragment (layout fragment_qr_code): subtitle, description, photo and code.
class FragmentQrCodeBinding(val root: View) {
    /**
     * Each id must already be under root at that point. A missing id gives null, which the
     * non-null type rejects with an exception.
     */
    val subtitle: TextView = root.findViewById(R.id.qr_subtitle)
    val description: TextView = root.findViewById(R.id.qr_description)
    val icon: ImageView = root.findViewById(R.id.qr_icon)
    val qrImage: ImageView = root.findViewById(R.id.qr_image)

    companion object {
        // With attachToParent true, inflate returns the parent, which then becomes root and is the
        // view the lookups search.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentQrCodeBinding(inflater.inflate(R.layout.fragment_qr_code, parent, attachToParent))
    }
}
