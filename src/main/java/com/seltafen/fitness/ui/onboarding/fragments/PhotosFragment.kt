/*
 * Runs the onboarding step where the user takes pose photos with a camera activity and where the
 * code tracks which required poses have images. On create it reads its step index to load its
 * title data. On view setup it builds one cell per configured pose and seeds each from URLs the
 * view model already holds. Camera results come back through onActivityResult with request code
 * 100 and update the fragment's pose-to-URL map, which drives the adapter cells, the host's photo
 * callback and the readiness flag. The host activity must implement OnDataSelected,
 * OnBoardingCheckinListener and OnDataUpdated, because the fragment casts to each of them.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.camera.FDCameraActivity
import com.seltafen.fitness.databinding.FragmentPhotosBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnBoardingCheckinListener
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.model.layoutModels.PhotoDataModel
import com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments.AbstractPhotosFragment
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.modules.progress.model.FDPoseMeta
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.onboarding.adapter.PhotosAdapter
import com.seltafen.repository.data.Measurements

class PhotosFragment:
        AbstractPhotosFragment<FragmentPhotosBinding>(),
        PhotosAdapter.ItemButtonClick {
    val rvAdapter: PhotosAdapter by lazy { PhotosAdapter(this) }
    /**
     * Holds the first camera result. Once its identifier is non-null, later results are merged
     * pose by pose instead of replacing the map.
     */
    private var cameraResponseMain: FDPoseMeta? = null
    /**
     * Holds the identifier from the latest camera result. While it is null, a tap opens the camera
     * for a full capture; once it is set, a tap reopens the camera for the tapped pose only.
     */
    private var imageIdentifier: String? = null
    lateinit var photoData: OnBoardingViewModel.PhotoResourceData
    private var currentFragmentIndex: Int? = 0
    val list: MutableList<Cell> = ArrayList()
    var photoDataModel = ArrayList<PhotoDataModel>()
    /**
     * Maps each pose key to its URL, where null means no photo. Both isAllPhotoAvailable and
     * allGood read this map, so every change here must be followed by a new readiness report.
     */
    private var imageHashMap = HashMap<String, String?>()
    private var value: ArrayList<String> = ArrayList()


    override fun statusBarParsedColor() = Colors.bg.secondary
    override fun navigationBarParsedColor() = Colors.bg.secondary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // photoData is set only when arguments exist; without them viewInitialization fails on the
        // lateinit read, so instances must be created through newInstance.
        currentFragmentIndex = arguments?.getInt("currentFragmentIndex", 0)
        currentFragmentIndex?.let { photoData = getData(it) }
    }


    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        _binding?.run {
            tvHeader.setContent(
                TextContent(
                    photoData.title,
                    Font.body.large,
                    Colors.fg.primary
                )
            )
            rvPhoto.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvPhoto.adapter = rvAdapter
            // setData must run before the readiness check, because it is the step that fills
            // imageHashMap from the view model.
            setData()
            (activity as OnDataSelected).onDataSelected(isAllPhotoAvailable())
            finalizeKeyboardState()
        }
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentPhotosBinding {
        return FragmentPhotosBinding.inflate(inflater, container, false)
    }

    private fun finalizeKeyboardState() {
        val isSkipping = arguments?.getBoolean("is_skipping", false) ?: false
        // Removing the flag means it applies only to the first view setup; any later setup of this
        // instance always hides the keyboard.
        arguments?.remove("is_skipping")

        if (!isSkipping) {
            KeyboardUtil.alwaysHideKeyboard(activity)
        }
    }

    /**
     * Returns false if any required pose lacks a URL, and otherwise true only if at least one pose
     * has a URL. For example, with front required and side optional, {front: url} gives true and
     * {side: url} gives false.
     */
    private fun isAllPhotoAvailable():Boolean{
        viewModel.posesConfig?.let {
            for ((key, photo) in it) {
                if (photo.optional == false && imageHashMap[key] == null) return false
            }
        }
        return imageHashMap.values.any { it != null }
    }

    private fun setData() {
        // Builds the cells once per fragment instance, so a repeated view setup reuses the list
        // instead of adding duplicate cells.
        if (list.isEmpty()) {
            // Iterate through the map and create a list
            viewModel.posesConfig?.toList()?.sortedWith(
                    compareBy<Pair<String, Measurements>> { it.second.priority }
                            .thenBy { it.second.value }
                            .thenBy { it.second.optional }
            )
                    ?.forEach { (key, value) ->
                        photoDataModel.add(
                                PhotoDataModel(key,null,
                                        "${context?.keyToString("add",com.seltafen.fitness.ui.R.string.add)} ${value.value}",false,value.optional == false
                                ))
                    }
            for (item in photoDataModel) {
                val photoCell = PhotoCell(item)
                // Copies the view model's URL into both the local map and the cell, so photos
                // taken earlier show up again and count toward readiness.
                imageHashMap[item.poseType] = viewModel.imageHashMap[item.poseType]
                photoCell.photoDataModel.url = viewModel.imageHashMap[item.poseType]
                list.add(photoCell)
            }
            rvAdapter.setData(list)
        }
    }

    override fun onItemClick(photoCell: PhotoCell) {
        imageIdentifier?.let {
            this.onSinglePhotoClick(photoCell, it, imageHashMap)
        } ?: run{
            KeyboardUtil.hideKeyboard(requireActivity())
            startActivityForResult(Intent(activity, FDCameraActivity::class.java), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val bundle = data?.getBundleExtra("data")
            val fdPoseMeta = bundle?.getParcelable<FDPoseMeta?>("cameraResponse")
            // The first result replaces map entries, null values included, and refreshes every
            // model. Later results overwrite only non-blank URLs, so an entry such as side to ""
            // leaves the existing side photo in place.
            if (cameraResponseMain?.identifier != null) {
                fdPoseMeta?.map?.forEach { entry ->
                    val url = entry.value
                    if (!url.isNullOrBlank()) {
                        imageHashMap[entry.key] = url
                        photoDataModel.firstOrNull { it.poseType == entry.key }?.url = url
                    }
                }
                rvAdapter.notifyDataSetChanged()
            } else {
                fdPoseMeta?.map?.forEach { entry ->
                    imageHashMap[entry.key] = entry.value
                }
                cameraResponseMain = fdPoseMeta
                setImageData(imageHashMap)
            }
            // Storing the identifier sends the next cell tap down the single-pose path in
            // onItemClick.
            imageIdentifier = fdPoseMeta?.identifier
            (activity as OnBoardingCheckinListener).onPhotoClicked(imageHashMap)

        }
        (activity as OnDataSelected).onDataSelected(isAllPhotoAvailable())
    }

    /**
     * Sends the camera the shared identifier plus a one-entry map holding only the tapped pose and
     * its current URL, which may be null.
     */
    private fun onSinglePhotoClick(photoCell: PhotoCell, identifier: String, imageHashMap: HashMap<String, String?>) {
        val intent = Intent(requireActivity(), FDCameraActivity::class.java)
        intent.putExtra("identifier", identifier)
        intent.putExtra(
                "key_selected_pose_meta", FDPoseMeta(
                identifier, HashMap(
                mapOf(
                        photoCell.photoDataModel.poseType to imageHashMap[photoCell.photoDataModel.poseType]
                )
        )
        ))
        startActivityForResult(intent, 100)
    }

    /**
     * Gives every model the map's value for its pose, clearing poses absent from the map, and then
     * hands the list to the adapter again.
     */
    private fun setImageData(imageHashMap: HashMap<String, String?>) {
        for (pose in photoDataModel) {
            pose.url = imageHashMap[pose.poseType]
        }
        rvAdapter.setData(list)
    }

    /**
     * Clears the URL in both the model and the map so that the cell and the readiness check agree,
     * then reports readiness again.
     */
    override fun onPhotoDelete(photoCell: PhotoCell) {
        photoDataModel.firstOrNull { it.poseType == photoCell.photoDataModel.poseType }
                ?.let { it.url = null }
        imageHashMap[photoCell.photoDataModel.poseType] = null
        rvAdapter.notifyDataSetChanged()
        (activity as OnDataSelected).onDataSelected(isAllPhotoAvailable())
    }

    /**
     * Moves on only when no required pose is missing; otherwise it shows a toast naming the
     * missing poses.
     */
    fun saveDataToFirestore() {
        var missedList = allGood()
        if (missedList.isEmpty()) {
            value.clear()
            value.add(getString(R.string.done))
            startNext()
        } else {
            showError(missedList)
        }
    }


    private fun showError(missedNames: List<String>) {
        // joinToString uses its default ", " separator, so two missing poses show up as "A, B" in
        // the message.
        val missedPhotoString = missedNames.joinToString { it }
        val msg = getString(R.string.image_mandatory_msg, missedPhotoString)
        showToast(msg)
    }

    private fun startNext() {
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    /**
     * Collects the display names of the required poses that have no URL; a pose with no name adds
     * an empty string.
     */
    private fun allGood(): MutableList<String> {
        val missedList: MutableList<String> = ArrayList()
        viewModel.posesConfig?.let {
            for ((key, photo) in it) {
                if (photo.optional == false && imageHashMap[key] == null) {
                    missedList.add(photo.value ?: "")
                }
            }
        }
        return missedList
    }

    companion object {
        /**
         * Stores the step index and the keyboard flag in the arguments, where onCreate and
         * finalizeKeyboardState read them back.
         */
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): PhotosFragment {
            val currentFragment = PhotosFragment()
            val args = Bundle()
            args.putInt("currentFragmentIndex", currentFragmentIndex)
            args.putBoolean("is_skipping", isSkippingAnimation)
            currentFragment.arguments = args
            return currentFragment
        }
    }

}
