package live.hms.video.polls.network

import com.google.gson.annotations.SerializedName

/**
 *
 * HMSPollLeaderboardSummary
 *
 * totalPeersCount : Total Peers in the room
 * respondedPeersCount: Peers who responded to the Poll
 * respondedCorrectlyPeersCount: Peers who responded correctly
 * averageTime: Time taken for Each Peer to Respond
 * averageScore: Average Score Across all the Peers
 *
 * **/

data class HMSPollLeaderboardSummary(

    @SerializedName("totalPeersCount")
    val totalPeersCount: Int?,

    @SerializedName("respondedPeersCount")
    val respondedPeersCount: Int?,

    @SerializedName("respondedCorrectlyPeersCount")
    val respondedCorrectlyPeersCount: Int?,

    @SerializedName("averageTime")
    val averageTime: Long?,

    @SerializedName("averageScore")
    val averageScore: Float?
)
