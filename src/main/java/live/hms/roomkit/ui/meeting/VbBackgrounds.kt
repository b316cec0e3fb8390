/*
 * Pairs a nullable default background string with a list of background URL strings.
 */
package live.hms.roomkit.ui.meeting

data class VbBackgrounds(
    val default: String?,
    val backgroundUrls : List<String>
)
