package live.hms.video.whiteboard

/**
 * Whiteboard Update Listener
 *
 */
fun interface HMSWhiteboardUpdateListener {
    /**
     *  whiteboard updates
     *
     * @param hmsWhiteboardUpdate
     */
    fun onUpdate(hmsWhiteboardUpdate: HMSWhiteboardUpdate)
}
