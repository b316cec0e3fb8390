/*
 * Hosts WorkoutDownloadFragment and observes header events from WorkoutDownloadViewModel through
 * WorkoutDownloadHeaderObserver. Clearing downloads first asks for confirmation in a dialog. It
 * then deletes each downloaded workout by id through FileDownloadManagerHelper.
 */
package com.seltafen.fitness.ui.workout.download

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.databinding.ActivityWorkoutDownloadBinding
import com.seltafen.fitness.modules.workout.DownloadWorkoutCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDownloadViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.manager.FileDownloadManagerHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the workouts downloaded to this device; the header offers to clear them all.
 */
class WorkoutDownloadActivity : BaseActivity<WorkoutDownloadViewModel, ActivityWorkoutDownloadBinding>() {

    private val vm: WorkoutDownloadViewModel by viewModel()

    /**
     * BaseActivity obtains the view model through this override.
     */
    override fun getViewModel() = vm

    override fun getBindingView(inflater: LayoutInflater) = ActivityWorkoutDownloadBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = _binding ?: return
        vm.mWorkoutHeaderCellLive.observe(this, EventObserver(WorkoutDownloadHeaderObserver(binding, this)))
        // This runs only on first creation. After recreation, the fragment manager restores the
        // fragment, and replacing it would swap in a fresh instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.downloadContainer.id, WorkoutDownloadFragment.newInstance())
                .commit()
        }
    }

    /**
     * Yes runs clearDownloads; no only closes the dialog.
     */
    fun showClearDownloadsDialog() {
        DialogPopup.setTitle(getString(R.string.downloadDeletionTitle))
            .setMessage(getString(R.string.downloadDeletionMessage))
            .setPositiveButtonText(getString(R.string.yes)) { clearDownloads() }
            .setNegativeButtonText(getString(R.string.no))
            .show(supportFragmentManager)
    }

    private fun clearDownloads() {
        // Without a helper instance, nothing is deleted.
        val helper = FileDownloadManagerHelper.getInstance() ?: return
        // Only DownloadWorkoutCell entries with a non-null id are deleted; other cells in the list
        // are skipped. This method does not itself refresh the list.
        vm.mWorkoutDownloadList.filterIsInstance<DownloadWorkoutCell>()
            .mapNotNull { it.id }
            .forEach { helper.deleteWorkout(it) }
    }
}
