/*
 * Redraws the download screen's header each time a DownloadWorkoutHeaderCell is emitted. It sets
 * the header text from the cell and wires the back button to the activity's onBackPressed. The
 * clear-downloads button, which calls showClearDownloadsDialog, is shown only when isClearEnabled
 * is true and is hidden otherwise.
 */
package com.seltafen.fitness.ui.workout.download

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityWorkoutDownloadBinding
import com.seltafen.fitness.modules.workout.DownloadWorkoutHeaderCell
import com.seltafen.fitness.views.HeaderMediaModel

internal class WorkoutDownloadHeaderObserver(
    private val binding: ActivityWorkoutDownloadBinding,
    private val activity: WorkoutDownloadActivity,
) : (DownloadWorkoutHeaderCell) -> Unit {
    override fun invoke(cell: DownloadWorkoutHeaderCell) = binding.fdHeader.run {
        setHeaderModel(HeaderMediaModel.getHeaderModel(cell.headerText))
        setLeftButton(R.drawable.ic_fd_back) { activity.onBackPressed() }
        if (cell.isClearEnabled) {
            setRightButton(com.seltafen.fitness.ui.R.drawable.ic_clear_downloads) { activity.showClearDownloadsDialog() }
        } else {
            rightButtonVisibility(false)
        }
    }
}
