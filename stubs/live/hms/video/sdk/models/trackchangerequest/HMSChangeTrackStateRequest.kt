// Stand-in for the 100ms SDK's HMSChangeTrackStateRequest, which no registry serves.
package live.hms.video.sdk.models.trackchangerequest

class HMSChangeTrackStateRequest
