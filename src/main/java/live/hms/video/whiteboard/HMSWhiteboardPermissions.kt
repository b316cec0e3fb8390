/*
 * Holds three string lists, admin, reader and writer, none of them nullable.
 */
package live.hms.video.whiteboard

data class HMSWhiteboardPermissions(
    val admin: List<String>,
    val reader: List<String>,
    val writer: List<String>
)
