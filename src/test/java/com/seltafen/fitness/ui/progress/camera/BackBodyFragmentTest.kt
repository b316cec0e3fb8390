package com.seltafen.fitness.ui.progress.camera

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.progress.model.CameraPicture
import com.seltafen.fitness.modules.progress.viewmodel.CameraViewModel
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class BackBodyFragmentTest {

    @Test
    fun theBackPageShowsTheOutlineOfTheUsersGenderUntilTheBackPictureIsTaken() {
        FirebaseFirestore.getInstance().document("user_profiles/northside-fit:ava")
            .set(mapOf("profile" to mapOf("gender" to "Female")), SetOptions.merge())
        listOf(UserRepository, TrainerRepository, PlanRepository, AggregateRepository).forEach { it.removeAllObservers() }
        UserRepository.current.observeForever {}
        shadowOf(Looper.getMainLooper()).idle()

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BackBodyFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val image = activity.findViewById<ImageView>(R.id.backImage)!!
        assertEquals(R.drawable.women_back, shadowOf(image.drawable).createdFromResId)

        val viewModel = activity.getViewModel<CameraViewModel>()
        viewModel.visibilityBodyGridLineInBackPositionCameraPreview(true)
        val picture = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        viewModel.updateImageCollection(picture, CameraPicture.BACK_PIC.value)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, image.visibility)
        assertTrue(image.drawable is BitmapDrawable)
        controller.pause().resume()
        assertTrue(image.drawable is BitmapDrawable)
        controller.destroy()
    }
}
