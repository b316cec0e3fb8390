/*
 * Returns one picture to its caller as a file path. onCreate marks the result as cancelled and
 * wires the gallery button to the system picker. On first creation only, for a back picture that
 * is not a single-image request, it also adds the back-pose page with its grid line.
 * onActivityResult copies the picked content into a cache file and finishes with that file's path
 * inside a CameraResponse.
 */
package com.seltafen.fitness.ui.progress.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.model.CameraPicture
import com.seltafen.fitness.modules.progress.model.CameraResponse
import com.seltafen.fitness.modules.progress.viewmodel.CameraViewModel
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Stand-in for the progress camera (a device, not rebuilt): a note that no camera is available over
 * the pose page of the picture asked for ("index", a CameraPicture value; the back page is the one
 * there is; none for a single picture, "single_image" 1, as the profile and meal photos ask), and
 * the gallery, whose picked picture comes back as the CameraResponse's file. Left without a pick,
 * it returns no picture (RESULT_CANCELED).
 */
class CameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // Set first so leaving without a pick returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        // Checking savedInstanceState stops the page being added again after recreation, when the
        // fragment manager restores it.
        if (savedInstanceState == null && intent.getIntExtra("single_image", 0) != 1 &&
            intent.getIntExtra("index", -1) == CameraPicture.BACK_PIC.value) {
            getViewModel<CameraViewModel>().visibilityBodyGridLineInBackPositionCameraPreview(true)
            supportFragmentManager.beginTransaction().add(R.id.flCameraPage, BackBodyFragment()).commit()
        }
        requireViewById<View>(R.id.btnCameraGallery).setOnClickListener {
            // Opens the content picker for any image type.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, cancelled picks or a missing uri leave the activity open.
        if (requestCode != GALLERY_REQUEST_CODE || resultCode != Activity.RESULT_OK || uri == null) return
        // Named after the current time so each pick gets its own cache file.
        val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        // use closes both streams; a null input stream returns without setting a result.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        // The caller finds the CameraResponse under "cameraResponse" inside the bundle extra
        // "data".
        setResult(Activity.RESULT_OK, Intent().putExtra("data", bundleOf("cameraResponse" to CameraResponse(file.absolutePath))))
        finish()
    }

    companion object {
        private const val GALLERY_REQUEST_CODE = 1
    }
}
