/*
 * Inflates the login slider layout and holds its root, the ViewPager2 and the indicator row. When
 * attachToParent is true, LayoutInflater returns the parent, so root is the parent and both views
 * are found inside it.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.qualavia.em.R

// View binding of the login screen's slider (layout fragment_login_info).
class FragmentLoginInfoBinding(val root: View, val pager: ViewPager2, val indicators: LinearLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginInfoBinding {
            val root = inflater.inflate(R.layout.fragment_login_info, parent, attachToParent)
            return FragmentLoginInfoBinding(root, root.findViewById(R.id.pager), root.findViewById(R.id.indicators))
        }
    }
}
