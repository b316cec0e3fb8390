/*
 * The view side of the edit-profile form. The inherited view model builds the cells and calls back
 * here with lists, header refreshes, errors, save results and upload steps. Save hands the
 * adapter's current cells to the view model, and a successful save pops this screen. A tap on the
 * picture cell goes through chooseImage to the camera screen, and an upload's outcome is posted on
 * FitnessEventBus.
 */
package com.seltafen.fitness.ui.userprofile.editProfile

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentEditProfileBinding
import com.seltafen.fitness.modules.profile.cell.ProfilePicCell
import com.seltafen.fitness.modules.profile.view.userprofilefragments.AbstractEditProfileFragment
import com.seltafen.fitness.support.common.FileUploadData
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.UploadProfilePic
import com.seltafen.fitness.support.common.UploadState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import com.seltafen.fitness.ui.userprofile.editProfile.adapter.EditProfileAdapter
import com.google.firebase.storage.StorageReference

/**
 * The user's profile form: picture, name, gender, birth date, height and weight; save stores the
 * filled fields, and the form shows the profile again as it is stored.
 */
class EditProfileFragment : AbstractEditProfileFragment<FragmentEditProfileBinding>(), EditProfileAdapter.CellClickListener {

    /**
     * Created on first use and kept for the fragment's lifetime.
     */
    private val adapter by lazy { EditProfileAdapter(this) }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEditProfileBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        withBinding {
            rvEditProfile.layoutManager = LinearLayoutManager(requireContext())
            rvEditProfile.adapter = adapter
            ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
            // Before any list has arrived, the items are null and an empty list is passed.
            btnSave.setOnClickListener { viewModel.onSaveClick(adapter.items.orEmpty()) }
        }
    }

    override fun onItemClick(cell: Cell) {
        // Only the picture cell reacts. Spinner and height taps arrive here too and are ignored.
        if (cell is ProfilePicCell) chooseImage()
    }

    override fun onGetProfileListResponse(list: List<Cell>) {
        showLoading(false)
        // Replaces the list wholesale and redraws every row.
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    /**
     * Redraws all rows, since the header's position is not known here.
     */
    override fun onHeaderUpdate() = adapter.notifyDataSetChanged()

    override fun onError(errorMessage: String) = showToast(errorMessage)

    /**
     * On failure only the loader is hidden and the form stays open.
     */
    override fun onApiResponse(success: Boolean) {
        showLoading(false)
        if (success) parentFragmentManager.popBackStack()
    }

    override fun showLoader() = showLoading(true)

    // The camera screen hands the picture back as onActivityResult reads it (a CameraResponse)
    override fun openGallery() = startActivityForResult(
        Intent(requireContext(), CameraActivity::class.java).putExtra("single_image", 1).putExtra("index", 2),
        GALLERY_REQUEST_CODE
    )

    /**
     * The preview is not drawn here; the file name is posted for whichever view listens for
     * UploadProfilePic.
     */
    override fun showPreview(fileName: String) = FitnessEventBus.postEvent(UploadProfilePic(fileName))

    override fun uploadFile(storageReference: StorageReference, fromFile: Uri, uploadFileName: String) {
        // The loader is hidden on both outcomes. Progress 100 is posted either way, named after
        // the storage reference rather than uploadFileName.
        storageReference.putFile(fromFile).addOnCompleteListener {
            showLoading(false)
            val state = if (it.isSuccessful) UploadState.UPLOADED else UploadState.FAILED
            FitnessEventBus.postEvent(FileUploadData(storageReference.name, state, 100))
        }
    }
}
