// Stand-in for the Google Cast framework (play-services-cast-framework is not served): a cast device is
// not rebuilt. No cast service runs on this machine, so getting the shared CastContext fails and no
// cast session ever connects.
package com.google.android.gms.cast.framework

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class CastContext private constructor() {
    val sessionManager: SessionManager = SessionManager()

    /**
     * The listener is ignored here, whereas the real CastContext calls it each time the cast state
     * changes.
     */
    fun addCastStateListener(listener: CastStateListener) {}

    companion object {
        @JvmStatic
        fun getSharedInstance(context: Context, executor: Executor): Task<CastContext> =
            Tasks.forException(IllegalStateException("No cast service on this device"))
    }
}

fun interface CastStateListener {
    fun onCastStateChanged(state: Int)
}
