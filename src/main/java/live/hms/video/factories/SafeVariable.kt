package live.hms.video.factories

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import kotlinx.coroutines.CompletableDeferred

/**
 * A class which holds a variable whose initialisation runs on a background
 * thread. If there is heavy work to be done to initialise the underlying
 * object, callers don't have to wait for it on their own thread; [get]
 * suspends until the value is ready.
 */
class SafeVariable<T>{
    /**
     * Replaced by reset; an initialize block still running completes whichever deferred is current
     * when it finishes, and get callers already waiting on the old one stay on it.
     */
    private var deferred: CompletableDeferred<T> = CompletableDeferred()
    /**
     * Lazily started on first initialize and never quit, so the thread lives as long as this
     * object.
     */
    private val safeHandlerThread by lazy {
        HandlerThread("safe-variable-thread").apply {
            start()
        }
    }
    private val safeHandler by lazy {
        Handler(safeHandlerThread.looper)
    }

    fun initialize(block: () -> T) {
        // Blocks run one at a time in post order on the single handler thread; if block throws,
        // the deferred is never completed and get suspends forever.
        safeHandler.post {
            val startTime = System.currentTimeMillis()
            val value = block.invoke()
            deferred.complete(value)
            Log.d("Profiling", " Time taken (:SafeVariable>webrtc>initialize): ${System.currentTimeMillis() - startTime}ms thread name ${Thread.currentThread().name}")
        }
    }


    suspend fun get(): T  = deferred.await()

    /**
     * flush out the old variable and start fresh
     */
    fun reset(){
        deferred = CompletableDeferred()
    }

}
