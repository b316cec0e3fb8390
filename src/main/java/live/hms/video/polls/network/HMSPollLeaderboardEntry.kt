/*
 * Holds one peer's row in a poll leaderboard, read from JSON by Gson under the given keys.
 */
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName
import live.hms.video.polls.models.network.HMSPollResponsePeerInfo

/**
 * Every field is nullable, so keys absent from the JSON come out null.
 */
data class HMSPollLeaderboardEntry(
    @SerializedName("position")
    val position: Long?,
    @SerializedName("score")
    val score: Long?,
    @SerializedName("totalResponses")
    val totalResponses: Long?,
    @SerializedName("correctResponses")
    val correctResponses: Long?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("peer")
    val peer: HMSPollResponsePeerInfo?
)
