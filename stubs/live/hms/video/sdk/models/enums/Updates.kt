// Stand-ins for the 100ms SDK's update types, which no registry serves.
package live.hms.video.sdk.models.enums

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT }

enum class HMSRoomUpdate { ROOM_PEER_COUNT_UPDATED }

enum class HMSTrackUpdate { TRACK_ADDED, TRACK_REMOVED }
