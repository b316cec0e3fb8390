/*
 * Turns drag gestures into pan updates. Events passed to interceptTouch go to a platform
 * GestureDetector, which calls onScroll with the distance since the previous scroll event. The
 * vertical part is sign-flipped before it reaches onPan.
 */
package live.hms.video.video.utils.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

import live.hms.video.video.utils.matrix.MatrixManager

class PanGestureDetector(context: Context, private val matrixManager: MatrixManager) :
    GestureDetector.SimpleOnGestureListener() {

    private val detector = GestureDetector(context, this)

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        val panX = distanceX
        // distanceY is positive (resp. negative) when deltaY is negative (resp. positive).
        val panY = -distanceY
        matrixManager.onPan(panX, panY)
        return true
    }

    internal fun interceptTouch(event: MotionEvent): Boolean {
        // Returns whether the detector consumed the event.
        return detector.onTouchEvent(event)
    }
}
