/*
 * Loads every check-in from AggregateRepository and turns the sorted check-in date keys into a
 * list of radio-button rows followed by a Compare button. The caller's before and after dates are
 * matched against those keys to mark rows as selected and to publish their positions. Results flow
 * through allCheckInLiveData, which must have an active observer for the repository source to
 * deliver anything. The cell list and indices are rebuilt on every emission.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.repository.components.CheckInAggregateWrap
import com.seltafen.repository.components.CheckInWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.data.CheckInAggregates

class SelectCheckInViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * Carries either the finished cell list or the repository's error.
     */
    private val _checkInLiveData = MutableLiveData<Resource<List<Cell>>>()
    private val _selectedIndexBeforeDateLiveData = MutableLiveData<Int>()
    private val _selectedIndexAfterDateLiveData = MutableLiveData<Int>()
    /**
     * Compared as exact strings with the repository's date keys, so these must use the same format
     * the keys are parsed with below ("yyyyMMdd").
     */
    private var selectedDateBefore: String = ""
    private var selectedDateAfter: String = ""
    private val cellList = java.util.ArrayList<Cell>()
    /**
     * Stays -1 when no key equals the requested date, and keeps its last value if a later emission
     * has no match.
     */
    private var selectedIndexBeforeDate: Int = -1
    private var selectedIndexAfterDate: Int = -1
    var allCheckInLiveData = MediatorLiveData<Resource<List<CheckInWrap>>>()

    val selectedIndexBeforeDateLiveData: LiveData<Int> get() = _selectedIndexBeforeDateLiveData
    val selectedIndexAfterDateLiveData: LiveData<Int> get() = _selectedIndexAfterDateLiveData
    val checkInLiveData: LiveData<Resource<List<Cell>>> get() = _checkInLiveData

    fun getCheckInList(beforeStr: String, afterStr: String) {
        selectedDateBefore = beforeStr
        selectedDateAfter = afterStr

        val allCheckInData =
            AggregateRepository.observeCheckIns() as LiveData<Resource<CheckInAggregateWrap>>

        // A MediatorLiveData only forwards a source's values while it is itself observed, so this
        // lambda runs only once allCheckInLiveData has an observer.
        allCheckInLiveData.addSource(allCheckInData) {
            if (it.isSuccessful) {
                getAllCheckInDates(it.data()?.checkInAggregates)
            } else {
                _checkInLiveData.postValue(
                    Resource(
                        it.error()!!
                    )
                )
            }
        }

    }

    private fun getAllCheckInDates(checkInData: CheckInAggregates?) {
        val dates = checkInData?.data?.keys?.toMutableList()
        // Sorts the strings lexicographically, which matches chronological order for fixed-width
        // year-month-day digits.
        dates?.sort()

        // Cleared so that a repeat emission replaces the rows instead of appending to them.
        cellList.clear()

        // The index is both the position in the sorted keys and the position of the row in
        // cellList, because one row is added per key in the same order and nothing is added before
        // them.
        dates?.forEachIndexed { index, date ->
            if (selectedDateAfter == date) {
                _selectedIndexAfterDateLiveData.postValue(index)
                selectedIndexAfterDate = index
            }
            if (selectedDateBefore == date) {
                _selectedIndexBeforeDateLiveData.postValue(index)
                selectedIndexBeforeDate = index
            }

            cellList.add(
                ShareOverlayCell(
                    ShareOverlayModel(
                        "",
                        null,
                        isSelected = selectedDateBefore == date || selectedDateAfter == date,
                        showRadioButton = true,
                        title = DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", date) ?: ""
                    )
                )
            )

        }

        // Added even when there are no dates, so the list then holds only the button.
        cellList.add(BaseButtonCell(app.getString(R.string.compare)))

        _checkInLiveData.postValue(Resource(cellList))
    }
}
