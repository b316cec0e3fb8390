/*
 * Bundles an enabled flag with the VbBackgrounds value it goes with.
 */
package live.hms.roomkit.ui.meeting

data class VbState(
    val vbEnabled: Boolean,
    val backgroundVbBackgrounds : VbBackgrounds
)
