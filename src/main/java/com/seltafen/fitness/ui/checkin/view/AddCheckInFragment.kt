/*
 * Adds a photo strip to the shared check-in form. Poses come from the user's pose config, a tap on
 * a pose opens CameraActivity, and its result stores the photo path on that pose's model. Saving
 * builds a compressed image map keyed by pose and passes it with today's date to the view model.
 * Only when validation then reports true are those images uploaded and the screen closed. The
 * pending pose and the upload map are kept as fragment state between these steps.
 */
package com.seltafen.fitness.ui.checkin.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.checkin.viewmodel.AddCheckInViewModel
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.modules.profile.onboarding.model.layoutModels.PhotoDataModel
import com.seltafen.fitness.modules.progress.model.CameraPicture
import com.seltafen.fitness.modules.progress.model.CameraResponse
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.checkin.useCases.UploadCheckInImagesUseCase
import com.seltafen.fitness.ui.onboarding.adapter.PhotosAdapter
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import com.seltafen.repository.core.UserRepository
import java.util.UUID
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A new check-in of today with the measurements the user enters and the pose photos taken with the
 * progress camera, uploaded with it.
 */
class AddCheckInFragment : CheckInFormFragment(), PhotosAdapter.ItemButtonClick {

    private val viewModel: AddCheckInViewModel by viewModel()
    private val uploadCheckInImagesUseCase: UploadCheckInImagesUseCase by inject()
    private val photos = PhotosAdapter(this)
    /**
     * This is filled only once per fragment instance, so photos already taken survive a recreated
     * view.
     */
    private val poses = mutableListOf<PhotoCell>()
    /**
     * Set in onSave and read when validation passes; each save replaces it rather than merging
     * into it.
     */
    private var uploads = HashMap<String, String>()
    /**
     * The pose the camera was last opened for; onActivityResult writes the photo path to it.
     */
    private var pose: PhotoCell? = null

    override fun title(): String = getString(R.string.add_check_in)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        viewModel.measurementLiveData.observe(viewLifecycleOwner) { setCells(it) }
        viewModel.addCheckInLiveData.observe(viewLifecycleOwner) { it.error?.message?.let { message -> showToast(message) } }
        // Images are uploaded only after a true validation, so a rejected save uploads nothing;
        // uploads holds the map from the last onSave.
        viewModel.isValidated().observe(viewLifecycleOwner) {
            if (!it) return@observe
            uploadCheckInImagesUseCase.execute(uploads)
            close()
        }
        // The photo row is made visible and laid out horizontally for the pose photos.
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvFormPhotos).let {
            it.visibility = View.VISIBLE
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = photos
        }
        // Skipped poses are dropped and the rest are ordered by priority. The label falls back
        // from value to name to the key. The last argument is true only when optional is exactly
        // false, so a null optional counts like true.
        if (poses.isEmpty()) {
            UserRepository.currentUser?.getPosesConfig().orEmpty().filter { it.value.isSkipped != true }
                .entries.sortedBy { it.value.priority }.mapTo(poses) { (key, value) ->
                    PhotoCell(PhotoDataModel(key, null, value.value ?: value.name ?: key, false, value.optional == false))
                }
        }
        // Rebinding to the same list keeps the photos already taken.
        photos.setData(poses)
    }

    override fun onItemClick(photoCell: PhotoCell) {
        pose = photoCell
        // Only the front, side and back pose types have a camera index; any other pose type sends
        // -1 in the extra.
        val index = mapOf("front" to CameraPicture.FRONT_PIC, "side" to CameraPicture.SIDE_PIC, "back" to CameraPicture.BACK_PIC)[photoCell.photoDataModel.poseType]
        startActivityForResult(Intent(requireContext(), CameraActivity::class.java).putExtra("index", index?.value ?: -1), CAMERA_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, or a result for another request, leaves the pose unchanged.
        if (requestCode != CAMERA_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        // A missing bundle, response or path ends here with the pose unchanged, as does a null
        // pending pose.
        val path = data?.getBundleExtra("data")?.getParcelable<CameraResponse>("cameraResponse")?.backFilePath ?: return
        val model = pose?.photoDataModel ?: return
        model.url = path
        photos.notifyDataSetChanged()
    }

    override fun onPhotoDelete(photoCell: PhotoCell) {
        // Clearing url leaves this pose out of the next save's image map.
        photoCell.photoDataModel.url = null
        photos.notifyDataSetChanged()
    }

    override fun onSave() {
        val today = DateHelper.getCurrentDate("yyyyMMdd")
        val checkInId = UUID.randomUUID().toString()
        // Poses without a photo are left out: with only front and back taken, the map has two
        // entries keyed by pose type.
        val images = poses.mapNotNull { cell -> cell.photoDataModel.url?.let { cell.photoDataModel.poseType to it } }.toMap()
        // A fresh UUID per save links the compressed image names to the "$checkInId.jpg" name
        // passed to addCheckIn. The map is kept for the upload that follows validation.
        uploads = CheckInUtils.getCompressedImageMap(checkInId, HashMap(images))
        // A HashMap copy is passed, so changes to it do not reach the map that will be uploaded.
        viewModel.addCheckIn(today, HashMap<String, String?>(uploads), "$checkInId.jpg")
    }

    companion object {
        /**
         * Only results carrying this request code come from this fragment's camera launch.
         */
        private const val CAMERA_REQUEST_CODE = 100

        fun newInstance() = AddCheckInFragment()
    }
}
