/*
 * Performs pinch zoom by writing straight into a ZoomableImageView's fields for mode, zoom, matrix
 * and pan limits; those fields are the shared state.
 */
package app.ui.callbacks

import android.view.ScaleGestureDetector
import com.qualavia.em.utils.ZoomableImageView

// Kind 1: pinching zooms the picture of a ZoomableImageView, between its minimum and maximum zoom,
// around the pinch's centre.
class ScaleCallback(val view: ZoomableImageView, val kind: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        view.mode = 2
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Example: a current zoom of 2 and a scale factor of 1.5 give 3, which is clamped to a
        // maximum of 2.5, so factor becomes 1.25.
        val zoom = (view.currentZoom * detector.scaleFactor).coerceIn(view.minZoom, view.maxZoom)
        val factor = zoom / view.currentZoom
        view.currentZoom = zoom
        view.imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
        view.maxTransX = view.viewWidth * zoom - view.viewWidth - view.transX * 2f * zoom
        view.maxTransY = view.viewHeight * zoom - view.viewHeight - view.transY * 2f * zoom
        view.setImageMatrix(view.imageMatrix)
        view.invalidate()
        return true
    }
}
