/*
 * Reuses the check-in form for plain measurement logs. The rows are chosen by the optional
 * measurement key and prefilled from an edit log, and values are saved through
 * UploadMeasurementsUseCase keyed by day. The saving flag ties the use case's result to this
 * screen's own save.
 */
package com.seltafen.fitness.ui.checkin.view

import android.view.View
import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.useCase.UploadMeasurementsUseCase
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.support.helper.DateHelper
import org.koin.android.ext.android.inject

/**
 * Logs measurements for today, only the given one when a key is passed; a passed log is edited on
 * its own day instead.
 */
class AddMeasurementFragment : CheckInFormFragment() {

    private val uploadMeasurementsUseCase: UploadMeasurementsUseCase by inject()
    /**
     * Results that arrive while no save of this fragment is pending are ignored, such as a value
     * LiveData already holds when the observer attaches.
     */
    private var saving = false

    private val editLog: GraphLogCell?
        get() = arguments?.getSerializable(KEY_EDIT_LOG) as? GraphLogCell

    override fun title(): String = getString(R.string.add_measurement)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val key = arguments?.getString(KEY_MEASUREMENT)
        // Only the passed key is prefilled, with the log value up to its first space: "82.5 kg"
        // gives "82.5". Without an edit log the row starts empty.
        val values = if (key == null) emptyMap() else mapOf(key to (editLog?.value?.substringBefore(" ") ?: ""))
        // With no key every measurement row is shown; with a key, only that one.
        setCells(measurementCells(values) { key == null || it == key })
        uploadMeasurementsUseCase.resultLiveData.observe(viewLifecycleOwner) {
            if (!saving) return@observe
            saving = false
            if (it.isSuccessful) close() else showToast(getString(R.string.error_uploading_check_in))
        }
    }

    override fun onSave() {
        val values = enteredValues()
        if (values.isEmpty()) {
            showToast(getString(R.string.toast_enter_atleast_one_value))
            return
        }
        // An edited log keeps its own day, its "dd MMM yyyy" date turned into yyyyMMdd; any other
        // save uses today.
        val day = editLog?.let { DateHelper.formatDate("dd MMM yyyy", "yyyyMMdd", it.date) }
            ?: DateHelper.getCurrentDate("yyyyMMdd")
        saving = true
        uploadMeasurementsUseCase.execute(mapOf(day to values))
    }

    companion object {
        private const val KEY_MEASUREMENT = "measurement"
        private const val KEY_EDIT_LOG = "edit_log"

        fun newInstance(measurementKey: String?, editLog: GraphLogCell?) = AddMeasurementFragment().apply {
            arguments = bundleOf(KEY_MEASUREMENT to measurementKey, KEY_EDIT_LOG to editLog)
        }
    }
}
