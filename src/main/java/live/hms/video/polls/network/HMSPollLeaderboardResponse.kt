/*
 * Models a poll's leaderboard reply as parsed by Gson and converts it into a
 * PollLeaderboardResponse holding per-peer entries and a summary.
 */
package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName

/**
 * Only pollId is non-null, and the mapper does not copy it into the result.
 */
data class HMSPollLeaderboardResponse(
    @SerializedName("poll_id")
    val pollId: String,
    @SerializedName("last")
    val last : Boolean?,
    @SerializedName("questions")
    val leaderboard: List<LeaderboardQuestion>?,
    @SerializedName("total_users")
    val totalUsers: Long?,
    @SerializedName("voted_users")
    val votedUsers: Long?,
    @SerializedName("correct_users")
    val correctUsers: Long?,
    @SerializedName("avg_time")
    val avgTime: Long?,
    @SerializedName("avg_score")
    val avgScore : Float?
) {

    /**
     * Nulls pass through: a missing questions list gives a null leaderboard, and each missing
     * count gives a null summary value. Counts are narrowed with toInt, which keeps only the low
     * 32 bits, so 12 stays 12 but values above Int.MAX_VALUE wrap.
     */
    fun mapToPollLeaderboardResponse(): PollLeaderboardResponse {
        return PollLeaderboardResponse(
            leaderboard = leaderboard?.map {
                // Each question item becomes one entry; score is converted to Long and the other
                // fields are copied as they are.
                HMSPollLeaderboardEntry(
                    position = it.position,
                    score = it.score?.toLong(),
                    totalResponses = it.totalResponse,
                    correctResponses = it.correctResponses,
                    duration = it.duration,
                    peer = it.pollPeer
                )
            },
            summary = HMSPollLeaderboardSummary(
                totalPeersCount = totalUsers?.toInt(),
                respondedPeersCount = votedUsers?.toInt(),
                respondedCorrectlyPeersCount = correctUsers?.toInt(),
                averageTime = avgTime,
                averageScore = avgScore
            ),
            last = last
        )
    }

}
