/*
 * Implements every cast session callback, so a subclass needs to override none of them. Starting,
 * started, start failed, ending and suspended are forwarded to open onCastSession* hooks. On the
 * way, the integer error and reason codes are turned into decimal strings. Ended, resuming,
 * resumed and resume failed are ignored and have no hook to override.
 */
package com.seltafen.fitness.chromecast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Hands the cast session callbacks on as open onCastSession* methods, so a screen overrides only
 * the ones it reacts to.
 */
open class SimpleSessionManagerListener : SessionManagerListener<CastSession> {
    open fun onCastSessionStarting(session: CastSession) {}
    open fun onCastSessionStarted(session: CastSession, sessionId: String) {}
    open fun onCastSessionStartFailed(session: CastSession, id: String) {}
    open fun onCastSessionEnding(session: CastSession) {}
    open fun onCastSessionSuspended(session: CastSession, id: String) {}

    override fun onSessionStarting(session: CastSession) = onCastSessionStarting(session)
    override fun onSessionStarted(session: CastSession, sessionId: String) = onCastSessionStarted(session, sessionId)
    /**
     * The integer error code reaches the hook as text: error 7 arrives as "7".
     */
    override fun onSessionStartFailed(session: CastSession, error: Int) = onCastSessionStartFailed(session, error.toString())
    override fun onSessionEnding(session: CastSession) = onCastSessionEnding(session)
    override fun onSessionEnded(session: CastSession, error: Int) {}
    override fun onSessionResuming(session: CastSession, sessionId: String) {}
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {}
    override fun onSessionResumeFailed(session: CastSession, error: Int) {}
    override fun onSessionSuspended(session: CastSession, reason: Int) = onCastSessionSuspended(session, reason.toString())
}
