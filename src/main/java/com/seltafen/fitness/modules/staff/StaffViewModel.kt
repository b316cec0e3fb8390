/*
 * Loads staff for the trainer saved in preferences and publishes them as list cells sorted by
 * name. Each call to load starts a coroutine that clears the flow to null, raises the loading
 * flag, reads the trainer id and fetches staff from the repository. It keeps only staff with a
 * trainer role for that trainer and emits the cells. The loading flag is lowered on every exit
 * path.
 */
package com.seltafen.fitness.modules.staff

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.FDStaffWrap
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.prefs.AppPreference

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class StaffViewModel(
    val app: Application,
    val prefs: AppPreference,
) : BaseScopeViewModel(app) {

    /**
     * Null while loading or when no trainer is selected; an empty list when no staff were found.
     */
    private val _flowStaffCells: MutableStateFlow<List<Cell>?> = MutableStateFlow(null)
    val flowStaffCells: StateFlow<List<Cell>?> = _flowStaffCells.asStateFlow()

    fun load(staffIds: List<String>): Job {
        return viewModelScope.launch {
            _flowStaffCells.update { null }
            loadDataLD.postValue(true)

            // A blank trainer id ends the load with a toast, and the flow stays null.
            val selectedTrainerId = prefs.getTrainerId().takeIf {
                it.isNotBlank()
            } ?: run {
                loadDataLD.postValue(false)
                showToast.postValue("No trainer found")
                return@launch
            }

            // With no ids given, all staff of the selected trainer are loaded
            val staffs = if (staffIds.isEmpty()) {
                Repo.get<IFDStaffRepo>().getAllStaff(selectedTrainerId).orEmpty()
            } else {
                Repo.get<IFDStaffRepo>().getStaffs(staffIds)
            }

            // An empty result emits an empty list rather than null, so observers can tell "none
            // found" from "not loaded".
            if (staffs.isEmpty()) {
                loadDataLD.postValue(false)
                _flowStaffCells.update { emptyList() }
                return@launch
            }

            val list = staffs
                .mapIndexedNotNull { index: Int, w: FDStaffWrap ->
                    val meta = w.state.meta[selectedTrainerId]
                    if (w.isRoleTrainer(selectedTrainerId)) {
                        // The index counts the fetched list before filtering and sorting, so
                        // isLast marks the last fetched staff. A blank name shows "N/A". Role and
                        // image come from this trainer's meta entry, or are null without one.
                        StaffMetaCell(w.id, w.state.name.takeIf { it.isNotBlank() } ?: "N/A", meta?.about, meta?.image, index == staffs.lastIndex)
                    } else {
                        null
                    }
                }
                .sortedBy { it.name.lowercase() }

            loadDataLD.postValue(false)
            _flowStaffCells.update { list }
        }
    }

}
