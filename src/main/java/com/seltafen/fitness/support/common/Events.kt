/*
 * Event classes posted on the bus, plus the enums their receivers switch on.
 */
package com.seltafen.fitness.support.common

/** A remote control command from the cast session ("rewind_10", "playback", "forward_10"). */
class CastEvent(val event: String) : BaseEventClass()

/** A file of a workout download changed state. */
class DownloadFileEvent : BaseEventClass()

/** A picked profile picture, saved under [fileName] in the app folder, waits for upload. */
class UploadProfilePic(val fileName: String?) : BaseEventClass()

/** The state and progress of one file upload. */
data class FileUploadData(
    val fileName: String,
    val uploadState: UploadState,
    val uploadProgress: Int?
) : BaseEventClass()

enum class UploadState {
    INITIALIZED,
    UPLOADING,
    UPLOADED,
    FAILED
}

/**
 * Each progress photo view carries a fixed lowercase key string, independent of the constant's
 * name, so renaming a constant does not change the key.
 */
enum class ProgressImageType(val firestoreKey: String) {
    FRONT("front"),
    SIDE("side"),
    BACK("back")
}
