/*
 * Sealed, so a when over Start and Stop needs no else branch.
 */
package live.hms.video.whiteboard

/**
 * White board update
 *
 */
sealed class HMSWhiteboardUpdate {
    data class Start(
        val hmsWhiteboard: HMSWhiteboard
    ) : HMSWhiteboardUpdate()

    data class Stop(
        val hmsWhiteboard: HMSWhiteboard
    ) : HMSWhiteboardUpdate()
}
