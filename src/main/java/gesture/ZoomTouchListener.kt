/*
 * Every event reaches the scale detector first and may then pan the image matrix. The matrix is
 * pushed back to the view and redrawn each time.
 */
package gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.qualavia.em.utils.ZoomableImageView

// Pinches go to the view's scale detector; a one-finger drag moves the zoomed picture.
class ZoomTouchListener(val view: ZoomableImageView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view.scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.lastPoint.set(event.x, event.y)
                view.startPoint.set(view.lastPoint)
                view.mode = 1
            }
            // Example: with lastPoint at (100, 200), a move to (110, 195) translates by (10, -5).
            // There is no pan at minimum zoom or below.
            MotionEvent.ACTION_MOVE -> if (view.mode == 1 && view.currentZoom > view.minZoom) {
                view.imageMatrix.postTranslate(event.x - view.lastPoint.x, event.y - view.lastPoint.y)
                view.lastPoint.set(event.x, event.y)
            }
            // Lifting any finger, including a second one, stops panning until the next
            // ACTION_DOWN.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> view.mode = 0
        }
        view.setImageMatrix(view.imageMatrix)
        view.invalidate()
        return true
    }
}
