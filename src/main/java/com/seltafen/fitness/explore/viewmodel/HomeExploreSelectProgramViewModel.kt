/*
 * Loads the programs a user can start and turns them into a one-column list: a heading, a short
 * description, one card per program that has an id, and a closing skip row. The public
 * fetchPrograms first gets the signed-in user's ID token. The private overload then runs a
 * coroutine that asks the repository for the schedule's program list, sending the trainer id and
 * the user's type, active pack and custom-purchase flag. loader brackets the request. A failure
 * posts a toast message instead of a list; otherwise the finished cells go out through
 * mCellListLive.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.ExploreSkipCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

/**
 * The programs a user with a plan but no program yet can start (the backend's programs grid), as
 * one column of cards under a heading, with a row to skip the choice.
 */
class HomeExploreSelectProgramViewModel(
    val app: Application,
    val appPreference: AppPreference,
    private val exploreRepository: HomeExploreRepository
) : BaseScopeViewModel(app) {

    /**
     * Carries true while the program request runs and false once it returns, whether or not it
     * succeeded.
     */
    val loader = MutableLiveData<Event<Boolean>>()
    val mCellListLive = MutableLiveData<List<Cell>>()

    /**
     * With no signed-in user or no token, no request starts and nothing is posted; passing false
     * asks Firebase for its cached token unless that token has expired.
     */
    fun fetchPrograms(isWelcome: Boolean) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener { result ->
            result.token?.let { fetchPrograms(it, isWelcome) }
        }
    }

    private fun fetchPrograms(token: String, isWelcome: Boolean) = launch {
        loader.postValue(Event(true))
        val user = UserRepository.getCurrentUser()
        // A user whose type is unknown, or no user at all, is sent as LEAD; a missing pack id or
        // purchase flag is sent as null.
        val result = exploreRepository.getScheduleProgramList(
            token,
            appPreference.trainerId,
            (user?.userType() ?: UserStateType.LEAD).value,
            user?.activePackId,
            user?.isCustomPurchase()
        ).awaitHandlingResult()
        loader.postValue(Event(false))
        if (result !is Result.Success) {
            // A Failure's exception message is shown when it has one; any other non-success
            // result, or a failure without a message, shows the generic something_went_wrong text.
            showToast.postValue((result as? Result.Failure<*>)?.exception?.message ?: app.getString(R.string.something_went_wrong))
            return@launch
        }
        val programs = result.body?.data
        // The heading uses the welcome key when isWelcome is set; keyToString lets the trainer's
        // own wording replace either default.
        val cells = mutableListOf<Cell>(
            DetailTitleCell(
                if (isWelcome) app.keyToString("selectProgramWelcomeTitle", R.string.selectProgramWelcomeTitle)
                else app.keyToString("selectProgramTitle", R.string.selectProgramTitle)
            ),
            DetailDescriptionCell(app.getString(R.string.selectProgramDescription), false)
        )
        // Programs with a null or empty id are dropped. A null grid or null items gives no cards
        // at all, and the skip row is still added below. The VERTICAL direction with spanCount 1f
        // gives one card per row.
        programs?.let { grid ->
            grid.items.orEmpty().filter { !it.id.isNullOrEmpty() }.mapTo(cells) {
                ExploreUtil.generateExploreTextBelowImageCell(it, grid, direction = ExploreGridDirection.VERTICAL, spanCount = 1f)
            }
        }
        // The skip row is always last, even when no program passed the filter.
        cells.add(ExploreSkipCell(app.getString(R.string.selectProgramSkip)))
        mCellListLive.postValue(cells)
    }
}
