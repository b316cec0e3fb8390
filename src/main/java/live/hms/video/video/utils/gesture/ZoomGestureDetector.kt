/*
 * Turns pinch gestures into zoom calls. Events passed to interceptTouch go to a platform
 * ScaleGestureDetector. Its onScale callback forwards the gesture's focus point and the scale
 * factor relative to the previous event to onZoom.
 */
package live.hms.video.video.utils.gesture

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import live.hms.video.video.utils.matrix.MatrixManager

class ZoomGestureDetector(context: Context, private val matrixManager: MatrixManager) :
    ScaleGestureDetector.OnScaleGestureListener {

    private val detector = ScaleGestureDetector(context, this)
    /**
     * This point is reused for every scale event, so onZoom gets the same PointF instance each
     * time with new values.
     */
    private val currentFocusPoint = PointF(0f, 0f)

    internal fun interceptTouch(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        currentFocusPoint.set(detector.focusX, detector.focusY)
        val scaleFactor = detector.scaleFactor
        matrixManager.onZoom(currentFocusPoint, scaleFactor)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) { }
}
