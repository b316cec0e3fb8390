// Stand-in for the Google Cast framework's SessionManager (play-services-cast-framework is not served):
// no cast session ever connects, so there is never a current session and listeners are never called.
package com.google.android.gms.cast.framework

class SessionManager {
    val currentCastSession: CastSession? = null

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {}

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {}

    fun endCurrentSession(stopCasting: Boolean) {}
}

open class Session

class CastSession : Session() {
    val remoteMediaClient: com.google.android.gms.cast.framework.media.RemoteMediaClient? = null
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}
