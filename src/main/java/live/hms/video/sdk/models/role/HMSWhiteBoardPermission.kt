/*
 * Carries whiteboard admin, read and write flags as a value type.
 */
package live.hms.video.sdk.models.role

data class HMSWhiteBoardPermission(
    var admin: Boolean,
    var read: Boolean,
    var write: Boolean,
)
