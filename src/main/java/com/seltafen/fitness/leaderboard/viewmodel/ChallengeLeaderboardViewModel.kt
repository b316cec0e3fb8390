/*
 * Builds the rows of a challenge leaderboard screen and keeps them current while the challenge and
 * its users change. setChallenge starts a chain of flows: the challenge connection drives a
 * limited leaderboard connection built from the challenge's metric and sort order. That connection
 * may then connect the signed-in user's own entry. Every emission reaches publishState, which
 * reads the challenge and users back from the repositories and turns them into ranked user cells.
 * It then posts two lists, a header with at most three ranked users and the full list with a
 * column title. In this class, both LiveData fields are written only from publishState.
 */
package com.seltafen.fitness.leaderboard.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.leaderboard.cell.LeaderboardHeaderCell
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserCell
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserHeaderCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.stringifyToThousands
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.IFDChallengeRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDLeaderboardUserRepo
import com.seltafen.repository.platform.data.domain.trainer.LeaderboardSummaryType
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class ChallengeLeaderboardViewModel(val app: Application, val appPreference: AppPreference) :
    BaseScopeViewModel(app) {
    /**
     * Receives the header list: the leaderboard title cell followed by at most three numerically
     * ranked users.
     */
    val mLeaderboardHeaderLiveData = MutableLiveData<Event<List<Cell>>>()
    /**
     * Receives the full user list, headed by a metric column title when it has rows and the
     * challenge state is known.
     */
    val mLeaderboardLiveData = MutableLiveData<Event<List<Cell>>>()
    private var mChallengeId: String? = null

    /**
     * To determine if you need to connect or just publish the state
     */
    private val currentSummary = hashMapOf<String, Long>()

    /**
     * The id is stored before launching, because publishState reads mChallengeId rather than a
     * parameter. Each call launches a new collection on the view model's coroutine scope.
     */
    fun setChallenge(challengeId: String, summary: HashMap<String, Long>) {
        mChallengeId = challengeId
        launch {
            val challengeRepo = Repo.get<IFDChallengeRepo>()
            val challengeFlow =
                challengeRepo.connectChallenge(appPreference.trainerId, mChallengeId ?: "")
            // flatMapLatest cancels the previous users connection whenever the challenge emits
            // again, so a changed metric or order reconnects with the new query.
            challengeFlow.flatMapLatest { challenge ->
                val challengeStateLiveData =
                    Repo.get<IFDChallengeRepo>().getChallenge(
                        appPreference.trainerId,
                        mChallengeId ?: ""
                    )
                // The state is read back through getChallenge instead of from the emitted
                // challenge value.
                val challengeState = challengeStateLiveData?.state
                val leaderboardUserRepo = Repo.get<IFDLeaderboardUserRepo>()
                // The row limit falls back to Constants.MAX_LEADERBOARD_COUNT_DEFAULT when there
                // is no trainer or the trainer gives no count.
                leaderboardUserRepo.connectLeaderboardUsersLimit(
                    appPreference.trainerId,
                    mChallengeId ?: "",
                    challengeState?.metric ?: "",
                    challengeState?.orderDescending ?: false,
                    TrainerRepository.getTrainer()?.getChallengeLeaderboardMaxCount() ?: Constants.MAX_LEADERBOARD_COUNT_DEFAULT
                )
            }.flatMapLatest {
                // When currentSummary holds entries, no extra connection is made and the chain
                // only re-emits.
                if (currentSummary.isEmpty()) {
                    val currentUser = it?.firstOrNull { fdUser ->
                        fdUser.id == appPreference.userId
                    }
                    // The user's own entry is connected only when they are absent from the limited
                    // list, so publishState can still show their row.
                    if (currentUser == null) {
                        val leaderboardUserRepo = Repo.get<IFDLeaderboardUserRepo>()
                        leaderboardUserRepo.connectLeaderboardUser(
                            appPreference.trainerId,
                            mChallengeId ?: "",
                            appPreference.userId ?: ""
                        )
                    } else {
                        // flowOf(null) emits once, so collect still runs and publishState
                        // refreshes for this emission.
                        flowOf(null)
                    }
                } else {
                    flowOf(null)
                }
            }.collect {
                // For updating the current user for its position.
                publishState()
            }
        }
    }

    private fun publishState() {
        val leaderboardData = ArrayList<Cell>()

        val challengeStateLiveData =
            Repo.get<IFDChallengeRepo>().getChallenge(appPreference.trainerId, mChallengeId ?: "")
        val challengeState = challengeStateLiveData?.state

        val leaderboardUserRepo = Repo.get<IFDLeaderboardUserRepo>()
        // Uses the same arguments as the connect call in setChallenge: trainer, challenge, metric,
        // order and limit.
        val leaderboard = leaderboardUserRepo.getLeaderboardUsersLimit(
            appPreference.trainerId, mChallengeId ?: "", challengeState?.metric ?: "",
            challengeState?.orderDescending ?: false,
            TrainerRepository.getTrainer()?.getChallengeLeaderboardMaxCount() ?: Constants.MAX_LEADERBOARD_COUNT_DEFAULT
        )

        // The current user's own entry, connected separately when they rank below the limited list.
        val ownEntry = leaderboardUserRepo.getLeaderboardUser(
            appPreference.trainerId, mChallengeId ?: "", appPreference.userId ?: ""
        )?.takeIf { own -> leaderboard?.none { it.id == own.id } == true }

        // An own entry, when present, is appended after the limited list, so it is always the last
        // row.
        val userLeaderboard = leaderboard?.plus(listOfNotNull(ownEntry))?.mapIndexedNotNull { index, challenger ->
            val leaderBoardCellData = challenger.state
            // A user with no summary or no value for the metric counts as zero.
            val summaryValue =
                leaderBoardCellData.summary?.get(challengeState?.metric ?: "") ?: 0L

            // Rank comes from the index in the limited, ordered list, so entry 0 shows "1";
            // entries dropped below still use up their index, so later ranks keep their place.
            // The own entry added after the list has no known rank and shows " - ".
            var position = if (challenger === ownEntry) " - " else (index + 1).toString()
            // A zero score drops other users entirely, because null is skipped by
            // mapIndexedNotNull. The current user stays visible with " - " as both rank and score.
            val summaryResult = if (summaryValue == 0L) {
                if (appPreference.userId == challenger.id) {
                    position = " - "
                    " - "
                } else {
                    null
                }
            } else {
                if (challengeState?.metric == LeaderboardSummaryType.DURATION.value) {
                    // The stored value is multiplied by 60 before being passed as seconds; for
                    // example, 90 becomes 5400.
                    app.formatDuration(seconds = (summaryValue * 60).toInt(), isTruncated = true)
                } else {
                    // Other metrics show the raw count through stringifyToThousands.
                    summaryValue.toInt().stringifyToThousands()
                }
            }
            summaryResult?.let {
                LeaderboardUserCell(
                    position,
                    leaderBoardCellData.profile,
                    it,
                    challenger.id,
                    appPreference.userId == challenger.id
                )
            }
        } ?: emptyList()
        leaderboardData.addAll(userLeaderboard)

        // If the only cell is the unranked current user, the list is emptied, so a board where
        // nobody else has scored shows nothing.
        if (leaderboardData.size == 1) {
            (leaderboardData.firstOrNull() as? LeaderboardUserCell)?.let {
                if (it.isCurrentUser && (it.ranking == " - ")) {
                    leaderboardData.clear()
                }
            }
        }

        // Only cells whose position parses as a number qualify, so " - " rows never reach the top
        // three. filter builds a separate list, so the column title added to leaderboardData later
        // does not appear here.
        mLeaderboardHeaderLiveData.postValue(Event(
            leaderboardData.filter { (it as? LeaderboardUserCell)?.position?.toIntOrNull() != null }
                .take(3).toMutableList().apply {
                    add(
                        0,
                        LeaderboardHeaderCell(
                            app.getString(R.string.leaderboard),
                            "",
                            challengeState?.thumbnail ?: ""
                        )
                    )
                })
        )
        // apply mutates leaderboardData itself, after the header list was already taken from it.
        mLeaderboardLiveData.postValue(
            Event(
                leaderboardData.apply {
                    // If fromValue finds no match for the metric, no column title is added.
                    if (isNotEmpty() && challengeState != null) {
                        val summaryType =
                            LeaderboardSummaryType.fromValue(challengeState.metric)
                        if (summaryType != null) {
                            // The when expression is exhaustive over LeaderboardSummaryType, so
                            // every resolved metric maps to exactly one title string.
                            val result = when (summaryType) {
                                LeaderboardSummaryType.CALORIES -> {
                                    app.getString(R.string.calories)
                                }
                                LeaderboardSummaryType.DURATION -> {
                                    app.getString(R.string.duration)
                                }
                                LeaderboardSummaryType.TOTALWORKOUTS -> {
                                    app.getString(R.string.workouts)
                                }
                            }
                            add(
                                0,
                                LeaderboardUserHeaderCell(result)
                            )
                        }
                    }
                }
            )
        )
    }
}
