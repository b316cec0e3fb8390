/*
 * initView binds a pose image to its picture LiveData. onResume calls the subclass's updateView,
 * which restores the outline through updateView(image, outline) unless a picture has arrived. The
 * pictureTaken flag is the only state: it is set by the first picture and never cleared.
 */
package com.seltafen.fitness.modules.progress.view.camera.fragment

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.progress.viewmodel.CameraViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.UserRepository
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A pose page of the progress camera: the body outline of the user's gender until the pose's
 * picture is taken, then the picture. The camera activity's view model holds the pictures.
 */
abstract class AbstractBodyFragment<T : ViewBinding> : BaseFragment<CameraViewModel, T>() {

    /**
     * Koin's sharedViewModel returns the activity's instance rather than a new one for each page.
     */
    override val viewModel: CameraViewModel by sharedViewModel()

    private var pictureTaken = false

    /**
     * Read again from the current user on each access; null when there is no current user.
     */
    val gender: String?
        get() = UserRepository.getCurrentUser()?.getGender()

    /** Shows [outline] in [image], or shown=false hides it, until [picture] delivers the pose's picture. */
    fun initView(image: ImageView, outline: Int, picture: LiveData<ByteArray>, shown: Boolean) {
        image.setImageResource(outline)
        Visibility(shown, image)
        picture.observe(viewLifecycleOwner) { bytes ->
            pictureTaken = true
            // Runs on the main thread. An array that cannot be decoded gives a null bitmap, which
            // clears the image, yet the pose still counts as taken.
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    override fun onResume() {
        super.onResume()
        updateView()
    }

    abstract fun updateView()

    /** Puts [outline] back in [image] while the pose has no picture. */
    fun updateView(image: ImageView, outline: Int) {
        if (!pictureTaken) image.setImageResource(outline)
    }
}
