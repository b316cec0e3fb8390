/*
 * Loads the check-in with the passed id from the repository's current list and fills the form with
 * its stored measurements in local units. On save it writes the entered server-unit values to the
 * check-in document, then logs them for the check-in's day. The first match is kept, so later list
 * updates do not overwrite what the user is editing.
 */
package com.seltafen.fitness.ui.checkin.view

import android.view.View
import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.useCase.UploadMeasurementsUseCase
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.CheckInWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.CheckInRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.koin.android.ext.android.inject

/** Changes the measurements of a stored check-in, in the check-in and in the day's measurement log. */
class EditCheckInFragment : CheckInFormFragment() {

    private val uploadMeasurementsUseCase: UploadMeasurementsUseCase by inject()
    private var checkIn: CheckInWrap? = null

    override fun title(): String = getString(R.string.edit_check_in)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val id = arguments?.getString(KEY_CHECK_IN_ID)
        CheckInRepository.currentCheckInList().observe(viewLifecycleOwner) { resource ->
            if (checkIn != null) return@observe
            // With no matching id, checkIn stays null and the next emission tries again.
            checkIn = resource.data()?.firstOrNull { it.id == id } ?: return@observe
            val stored = checkIn?.checkIn?.measurements.orEmpty()
            // Rows start empty, and stored values are converted from server to local unit with one
            // decimal; stored measurements without a row are not shown.
            setCells(measurementCells(emptyMap()).onEach { cell ->
                if (cell is UserInputCell) stored[cell.firestoreKey]?.let { cell.value = toDecimalOrIntString(it.localUnit(cell.unitKey), 1) }
            })
        }
    }

    override fun onSave() {
        val wrap = checkIn ?: return
        val values = enteredValues()
        // The whole measurements field is replaced with the entered values, so a row the user
        // clears drops that measurement.
        FirebaseFirestore.getInstance().document(wrap.remotePath).update("measurements", values)
            .addOnSuccessListener {
                // The day log is written only after the document update succeeds, and only when
                // the check-in has a date.
                wrap.checkIn.date?.let { uploadMeasurementsUseCase.execute(mapOf(it to values)) }
                // The callbacks can arrive after the fragment is detached, so close and the toast
                // run only while it is added.
                if (isAdded) close()
            }
            .addOnFailureListener { if (isAdded) showToast(getString(R.string.error_uploading_check_in)) }
    }

    companion object {
        private const val KEY_CHECK_IN_ID = "check_in_id"

        fun newInstance(checkInId: String) = EditCheckInFragment().apply {
            arguments = bundleOf(KEY_CHECK_IN_ID to checkInId)
        }
    }
}
