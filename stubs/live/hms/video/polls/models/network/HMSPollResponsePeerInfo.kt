// Stand-in for the 100ms SDK's HMSPollResponsePeerInfo, which no registry serves.
package live.hms.video.polls.models.network

class HMSPollResponsePeerInfo
