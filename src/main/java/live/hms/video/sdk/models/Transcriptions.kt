/*
 * Holds the current transcription status. It is readable everywhere but writable only inside the
 * module. Each update overload overwrites every field from its source, one from another snapshot
 * and one from a transcription notification.
 */
package live.hms.video.sdk.models

/**
 * class that has all the info of the transcription details
 */
class Transcriptions {
    var error         : OnTranscriptionError? = null
        internal set

    var startedAt     : Long?      = null
        internal set
    var stoppedAt     : Long?      = null
        internal set
    var updatedAt     : Long?      = null
        internal set
    var initialisedAt : Long?      = null
        internal set
    var state         : TranscriptionState? = null
        internal set
    var mode          : TranscriptionsMode? = null
        internal set
    /**
     * Holds the ID of the peer linked to the update; it is not exposed publicly.
     */
    internal  var _peerId      : String?    = null

    /**
     * Every field is copied, including nulls, so a value missing in the source clears the stored
     * one.
     */
    internal fun update(update: Transcriptions) {
        error         = update.error

        startedAt     = update.startedAt
        stoppedAt     = update.stoppedAt
        updatedAt     = update.updatedAt
        initialisedAt = update.initialisedAt
        state         = update.state
        mode          = update.mode
        _peerId       = update._peerId
    }

    internal fun update(update: HMSNotifications.OnTranscriptionUpdate) {
        error         = update.error

        startedAt     = update.startedAt
        stoppedAt     = update.stoppedAt
        updatedAt     = update.updatedAt
        initialisedAt = update.initialisedAt
        state         = update.state
        mode          = update.mode
        // A notification without a peer sets this to null.
        _peerId       = update.peer?.peerId
    }
}
