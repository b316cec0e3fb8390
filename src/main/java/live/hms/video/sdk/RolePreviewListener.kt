package live.hms.video.sdk

import live.hms.video.media.tracks.HMSTrack

/**
 * Callback for previewing a role's local tracks before they are republished.
 */
interface RolePreviewListener : IErrorListener, RequestPermissionInterface {
    /**
     * success callback
     * The tracks are to be re-publish based on the listener's response
     * @param localTracks
     */
    fun onTracks(localTracks: Array<HMSTrack>)

    /**
     * Delegates to the default implementation of RequestPermissionInterface.
     */
    override fun onPermissionsRequested(permissions: List<String>) {
        super.onPermissionsRequested(permissions)
    }
}
