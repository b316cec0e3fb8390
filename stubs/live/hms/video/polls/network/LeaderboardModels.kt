// Stand-ins for the 100ms SDK's poll leaderboard models, which no registry serves: one question
// row of the network response and the public leaderboard.
package live.hms.video.polls.network

import live.hms.video.polls.models.network.HMSPollResponsePeerInfo

data class LeaderboardQuestion(
    val position: Long?,
    val score: Double?,
    val totalResponse: Long?,
    val correctResponses: Long?,
    val duration: Long?,
    val pollPeer: HMSPollResponsePeerInfo?
)

data class PollLeaderboardResponse(
    val leaderboard: List<HMSPollLeaderboardEntry>?,
    val summary: HMSPollLeaderboardSummary?,
    val last: Boolean?
)
