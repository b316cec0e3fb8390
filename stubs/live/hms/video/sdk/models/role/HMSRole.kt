// Stand-in for the 100ms SDK's HMSRole, which no registry serves.
package live.hms.video.sdk.models.role

class HMSRole(val name: String)
