/*
 * Tests that BackBodyFragment shows the back-body outline for the user's gender until a back
 * picture exists. The profile gender is merged into Firestore and loaded before the fragment is
 * added. A picture is then pushed through the shared CameraViewModel. The image must switch to the
 * bitmap and keep it after a pause and resume.
 */
package com.seltafen.fitness.ui.progress.camera

import com.seltafen.fitness.AppTestBase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.model.CameraPicture
import com.seltafen.fitness.modules.progress.viewmodel.CameraViewModel
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

class BackBodyFragmentTest : AppTestBase() {

    @Test
    fun theBackPageShowsTheOutlineOfTheUsersGenderUntilTheBackPictureIsTaken() {
        // Only the profile's gender is merged, so the rest of the profile document stays as it
        // was.
        store.document("user_profiles/northside-fit:ava")
            .set(mapOf("profile" to mapOf("gender" to "Female")), SetOptions.merge())
        loadUser()

        val controller = open(FragmentActivity::class.java)
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BackBodyFragment()).commitNow()
        idle()
        val image = activity.findViewById<ImageView>(R.id.backImage)!!
        // createdFromResId shows which drawable resource the image was loaded from; for "Female"
        // that is the women's back outline.
        assertEquals(R.drawable.women_back, shadowOf(image.drawable).createdFromResId)

        val viewModel = activity.getViewModel<CameraViewModel>()
        viewModel.visibilityBodyGridLineInBackPositionCameraPreview(true)
        // A 4 by 6 pixel PNG is enough picture data for the view model to decode.
        val picture = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Storing the bytes under the back-picture key is what replaces the outline with a bitmap.
        viewModel.updateImageCollection(picture, CameraPicture.BACK_PIC.value)
        idle()
        assertEquals(View.VISIBLE, image.visibility)
        assertTrue(image.drawable is BitmapDrawable)
        // Pausing and resuming must not bring the outline back over the taken picture.
        controller.pause().resume()
        assertTrue(image.drawable is BitmapDrawable)
    }
}
