// Stand-in for the 100ms SDK's MatrixManager, which no registry serves: keeps the pan and zoom of
// a video view as a matrix.
package live.hms.video.video.utils.matrix

import android.graphics.Matrix
import android.graphics.PointF

class MatrixManager {
    val matrix = Matrix()

    fun onPan(panX: Float, panY: Float) {
        matrix.postTranslate(-panX, -panY)
    }

    fun onZoom(focus: PointF, scaleFactor: Float) {
        matrix.postScale(scaleFactor, scaleFactor, focus.x, focus.y)
    }
}
