// Stand-in for the 100ms SDK's HMSLogger, which no registry serves: writes to android.util.Log.
package live.hms.video.utils

import android.util.Log

object HMSLogger {
    fun v(tag: String, message: String) = Log.v(tag, message)

    fun d(tag: String, message: String) = Log.d(tag, message)

    fun i(tag: String, message: String) = Log.i(tag, message)

    fun e(tag: String, message: String, throwable: Throwable? = null) = Log.e(tag, message, throwable)
}
