/*
 * Base fragment for profile-editing screens. It shares EditProfileViewModel with the host
 * activity, asks it for profile details once the view is prepared, and routes the view model's
 * LiveData results to abstract callbacks that subclasses implement. A picked image comes back
 * through onActivityResult as a CameraResponse. It is copied into the app folder, compressed,
 * handed to the view model and then previewed. Upload requests and upload progress arrive as
 * FitnessEventBus events, and the fragment listens for them from onCreate to onDestroy. Subclasses
 * supply the gallery launch, the upload itself and all UI feedback.
 */
package com.seltafen.fitness.modules.profile.view.userprofilefragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.profile.viewmodel.EditProfileViewModel
import com.seltafen.fitness.modules.progress.model.CameraResponse
import com.seltafen.fitness.support.common.FileUploadData
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.UploadProfilePic
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.FileUtilsUpdate
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.repository.util.AnalyticsUtils
import com.google.firebase.storage.StorageReference
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AbstractEditProfileFragment<T : ViewBinding> : BaseScopeFragment<EditProfileViewModel, T>(),
    PermissionCheckerForFragment {

    /**
     * Koin's sharedViewModel scopes the instance to the activity, so sibling edit fragments read
     * and write the same profile state.
     */
    override val viewModel: EditProfileViewModel by sharedViewModel()

    /**
     * Subclasses must start the gallery with these codes, because onActivityResult and
     * onRequestPermissionsResult only react to these values.
     */
    protected val GALLERY_REQUEST_CODE = 110
    protected val GALLERY_PERMISSION_REQUEST_CODE = 111

    override fun onPreparationFinished(view: View) {
        super.onPreparationFinished(view)
        // The fetch starts before the observers attach, but LiveData still hands them its latest
        // value once they are observing.
        viewModel.getEditProfileDetails()
        observeDataChange()
    }

    abstract fun showPreview(fileName: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment subscribes here rather than with the view, so events still arrive while the
        // view is torn down, up to onDestroy.
        FitnessEventBus.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        FitnessEventBus.unSubscribe(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isUploadProfilePic(uploadProfilePic: UploadProfilePic) {
        // An event with a null fileName is dropped without showing the loader. The storage
        // reference and the local file are both built from the same name, so it must match the
        // file saved under APP_PROFILE_IMAGE.
        uploadProfilePic.fileName?.let { fileName ->
            showLoader()
            uploadFile(
                ImageReferenceUtils.getUploadStorageRef(
                    UploadFileSource.PROFILE, fileName
                ),
                Uri.fromFile(
                    File(
                        FileUtilsUpdate.getAppFolderFileFor(
                            FileUtilsUpdate.AppFileType.APP_PROFILE_IMAGE,
                            fileName
                        )
                    )
                ),
                DateHelper.getCurrentDate("ddMMYYYY hh:mm:ss")
            )
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getImageUploadProgress(fileUploadData: FileUploadData) {
        // Every progress event is forwarded unfiltered, and the view model decides what to show.
        viewModel.updateImageProgress(fileUploadData)
    }


    abstract fun uploadFile(
        storageReference: StorageReference,
        fromFile: Uri,
        uploadFileName: String
    )

    abstract fun onGetProfileListResponse(list: List<Cell>)

    abstract fun onHeaderUpdate()

    abstract fun onError(errorMessage: String)

    abstract fun onApiResponse(success: Boolean)

    abstract fun showLoader()

    private fun observeDataChange() {
        // The observers are tied to viewLifecycleOwner, so they detach with the view and are
        // registered again on the next preparation.
        viewModel.updateHeaderLive.observe(viewLifecycleOwner) { onHeaderUpdate() }
        viewModel.profileListLiveData.observe(viewLifecycleOwner) {
            // A Success payload is cast to List<Cell>. Any state other than Success or Failure is
            // ignored.
            when (it) {
                is DataState.Success<*> -> onGetProfileListResponse(it.data as List<Cell>)
                is DataState.Failure -> onError(it.errorMessage)

                else -> Unit
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // The emitted value is not used, so every emission shows the same fixed message.
            val errorMessage = getString(R.string.toast_enter_atleast_one_value)
            onError(errorMessage)
        }

        viewModel.updateLiveData.observe(viewLifecycleOwner) {
            onApiResponse(it)
        }

    }

    fun chooseImage() {
        openGallery()
    }

    abstract fun openGallery()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // openGallery is called whatever grantResults hold. Other request codes do nothing
            // here.
            GALLERY_PERMISSION_REQUEST_CODE -> openGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The path is read from the "cameraResponse" parcelable inside the "data" bundle. If
        // anything along that chain is null, the result is dropped without notice.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            data?.getBundleExtra("data")?.getParcelable<CameraResponse>(
                "cameraResponse"
            )?.let {
                it.backFilePath?.let { filePath -> compressAndSendFile(Uri.parse(filePath)) }
            }
        }
    }

    private fun compressAndSendFile(it: Uri) {
        launch {
            // A null result from the copy skips compression and ends at the toast. The compress
            // format follows the MIME type of the picked URI, not of the copied file.
            FileUtilsUpdate.copyInternalFileToAppFolder(
                it,
                FileUtilsUpdate.AppFileType.APP_PROFILE_IMAGE
            )?.let { path ->
                val compressedResult =
                    ImageCompressionUtil.compressImage(
                        File(path),
                        FileUtils.getBitmapCompressFormat(FileUtils.getMimeType(it)),
                        1920f,
                        80,
                        FileUtilsUpdate.getAppFolderFileForCompression(path)
                    )
                // Both the name and the encoded payload come from the compressed file.
                viewModel.setProfilePic(
                    EditProfileViewModel.ProfilePic(
                        compressedResult.file.name,
                        ImageCompressionUtil.encodeFile(compressedResult.file)
                    )
                )
                // The preview uses the compressed file's name, the same name just given to the
                // view model.
                showPreview(compressedResult.file.name)
                AnalyticsUtils.logEvent("me_profile_dp_updated")
                // Returning Unit keeps the let result non-null, so the toast runs only when the
                // copy returned null.
                Unit
            } ?: showToast(getString(R.string.something_went_wrong))
        }
    }

}
