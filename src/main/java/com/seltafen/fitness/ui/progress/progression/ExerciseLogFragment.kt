/*
 * Shows a form for logging an exercise as a list of cells, with all form state held in an
 * ExerciseLogViewModel. The mode, tracker and date arguments written by instance() are read back
 * in setup and passed to the view model's init. While the view is started, the fragment collects
 * the view model's cells and header title and redraws them. Cell taps and edits go back to the
 * view model. Tapping the date cell opens a date picker limited to dates no later than today, and
 * a delete icon appears only when editing an entry whose date is fixed.
 */
package com.seltafen.fitness.ui.progress.progression

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.adapterDelegates.FDFormEditDelegate
import com.seltafen.fitness.common.adapterDelegates.FDFormSpinnerDelegate
import com.seltafen.fitness.common.adapterDelegates.FDFormStaticDelegate
import com.seltafen.fitness.common.adapterDelegates.SeparatorDelegate
import com.seltafen.fitness.common.fragments.FDAppHeaderFragment
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseLogViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.FormStaticCell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.cell.OnCellUpdateListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.UserRepsEditDelegate
import com.seltafen.repository.core.PlanRepository
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ExerciseLogFragment : FDAppHeaderFragment<ExerciseLogViewModel>(), OnCellSelectListener,
    OnCellUpdateListener {

    override fun statusBarParsedColor() = Colors.bg.default

    override fun navigationBarParsedColor() = Colors.bg.default

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity see the same state.
     */
    override val viewModel: ExerciseLogViewModel by sharedViewModel()

    override fun FragmentAppHeaderBinding.setup() {
        root.setBackgroundColor(Colors.bg.secondary)
        val selectedTracker = arguments?.getString(KEY_SELECTED_TRACKER)
        val selectedDate = arguments?.getString(KEY_SELECTED_DATE)
        val mode = arguments?.getParcelable<ExerciseLogViewModel.Mode>(KEY_MODE)
        // Without a mode argument, init is never called from here, and the view model keeps
        // whatever state it already had.
        mode?.apply {
            viewModel.init(this, selectedTracker, selectedDate)
        }
    }

    override suspend fun FragmentAppHeaderBinding.flowsOnStarted() {
        // Collection stops below STARTED and restarts on each return. The two flows run in
        // separate child coroutines so that neither blocks the other.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.flowExerciseLogCells.collect {
                    this@flowsOnStarted.onCellsLoaded(it)
                }
            }

            launch {
                viewModel.flowHeader.collect {
                    // A null header falls back to the localized "exerciseTitle" string.
                    val title = it ?: requireContext().keyToString("exerciseTitle", R.string.exerciseTitle)
                    setupHeader(title, true)
                }
            }
        }
    }

    private fun openDatePickerDialog() {
        val myCalendar = Calendar.getInstance()
        // The picker opens on the view model's current selected date, given in milliseconds.
        myCalendar.timeInMillis = viewModel.getSelectedDate()
        // Only year, month and day are overwritten, so the time of day from the previously
        // selected date is carried into the new value.
        val date =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                viewModel.setSelectedDate(myCalendar.timeInMillis)
            }
        context?.let {
            val datePickerDialog = DatePickerDialog(
                it,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // The lower bound is the active plan's start date, parsed as yyyyMMdd, if it is before
            // now, and otherwise now. With no active plan or start date, the lower bound is now.
            // Combined with maxDate, a plan starting in the future leaves only today selectable.
            val startDate = PlanRepository.getActivePlan()?.plan?.startDate
            if (startDate != null) {
                val minDate: Date = DateHelper.getDate(startDate, "yyyyMMdd")
                datePickerDialog.datePicker.minDate =
                    if (minDate.before(Date())) minDate.time else Date().time
            } else {
                datePickerDialog.datePicker.minDate = Date().time
            }
            datePickerDialog.datePicker.maxDate = Date().time
            datePickerDialog.show()
        }
    }

    /**
     * The reps cell forwards only its second callback, an update, to the view model; the other two
     * callbacks do nothing. The button cell triggers save.
     */
    override fun adapterDelegates(): List<AdapterDelegate<List<Cell>>> =
        listOf(
            SeparatorDelegate(),
            FDFormStaticDelegate(this),
            FDFormEditDelegate(this),
            FDFormSpinnerDelegate(this),
            UserRepsEditDelegate(
                {},
                { cell ->
                    viewModel.onCellUpdate(cell)
                },
                {}),
            BaseButtonDelegate {
                viewModel.save()
            }
        )

    override fun onCellSelected(cell: Cell) {
        if (cell is FormStaticCell) {
            // Only the static cell with id "date" opens the picker, and only when the view model
            // reports the date as editable.
            if (cell.id == "date" && viewModel.isDateEditable()) {
                openDatePickerDialog()
            }
        }
    }

    override fun onCellUpdated(cell: Cell) {
        viewModel.onCellUpdate(cell)
    }

    override fun toolbarIcon1(): Pair<Int, () -> Unit>? {
        val mode = arguments?.getParcelable<ExerciseLogViewModel.Mode>(KEY_MODE)
        // Returning null shows no icon. Tapping the icon deletes the log first and then navigates
        // back.
        return if (mode is ExerciseLogViewModel.Mode.Edit && !mode.dateEditable) {
            com.seltafen.fitness.R.drawable.ic_fd_toolbar_delete to {
                viewModel.deleteLog()
                activity?.onBackPressed()
            }
        } else null
    }

    companion object {
        const val KEY_MODE = "key_mode"
        const val KEY_SELECTED_TRACKER = "key_selected_tracker"
        const val KEY_SELECTED_DATE = "key_selected_date"

        /**
         * Builds the fragment with its arguments bundle. A null selectedDate is stored as a null
         * string, and setup later reads that back as null.
         */
        fun instance(
            mode: ExerciseLogViewModel.Mode,
            selectedTracker: String?,
            selectedDate: String? = null
        ) = ExerciseLogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_MODE, mode)
                putString(KEY_SELECTED_TRACKER, selectedTracker)
                putString(KEY_SELECTED_DATE, selectedDate)
            }
        }
    }
}
