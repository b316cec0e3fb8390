/*
 * Shows one exercise's details as a list under a media header that can hold an image, a carousel
 * or a video. newInstance stores the exercise data and two playback flags in the arguments, and
 * viewInitialization reads them back, sets up the header, fills the adapter and picks the header
 * media from the content type. Vimeo content is resolved asynchronously by the view model: when
 * vimeoPlayableUrl emits, the header is rebuilt as a video and the list's offset cell is updated
 * to match. Header resources are released in onStop and reloaded in onResume. Fullscreen playback
 * returns its position through onActivityResult, using the same request code that
 * openFullscreenVideo sends.
 */
package com.seltafen.fitness.ui.workout.exercisedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.common.base.BaseFitbudFragment
import com.seltafen.fitness.databinding.FragmentExerciseDetailsBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.viewmodel.ExerciseDetailViewModel
import com.seltafen.fitness.nutrition.MediaImageCell
import com.seltafen.fitness.nutrition.MediaMultiImageCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.workout.exercisedetail.adapter.ExerciseDetailAdapter
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExerciseDetailFragment : BaseFitbudFragment<ExerciseDetailViewModel, FragmentExerciseDetailsBinding>() {

    override val viewModel: ExerciseDetailViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentExerciseDetailsBinding {
        return FragmentExerciseDetailsBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // If the binding is already gone, nothing is set up, including the adapter and the
        // observers.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)

        setupHeader()

        val adapter = ExerciseDetailAdapter()
        binding.rvDetail.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // With no item animator, the later updateHeaderOffset call changes the offset cell without
        // a change animation.
        binding.rvDetail.itemAnimator = null
        binding.rvDetail.adapter = adapter

        // When there are no arguments or no parcelable data, the list stays empty and the header
        // keeps the blank model from setupHeader.
        arguments?.let { args ->
            args.getParcelable<ExerciseDetailData>(KeyExerciseDetailData)?.let { detailData ->

                updateData(detailData)

                // The final list is [HeaderOffsetCell, detailData], so the data row always sits
                // below the space reserved for the header.
                val list: MutableList<Cell> = mutableListOf(detailData)

                // Adding invisible placeholder with header view height
                val headerCollapsedHeight = HeaderOffsetCell(binding.fdHeader.getHeaderModel()?.mediaType
                        ?: HeaderMediaType.NONE)
                // The offset cell reads the header's media type after updateData has run. For
                // Vimeo content the URL is not resolved yet, so this is still the blank model's
                // type, or NONE if the header has no model.
                list.add(0, headerCollapsedHeight)

                adapter.update(list)

                // Observed so that the mediator's sources stay active
                viewModel.vimeoMediator.observe(viewLifecycleOwner) { }

                viewModel.vimeoPlayableUrl.observe(viewLifecycleOwner) {
                    // The title falls back to the header's current title and then to an empty
                    // string.
                    val videoHeaderModel = updateHeader(
                            name = detailData.name ?: binding.fdHeader.getHeaderModel()?.headerTitle ?: "",
                            videoUrl = it,
                            videoType = MediaEnums.VIMEO
                    )

                    videoHeaderModel?.let {
                        // This runs only while the binding exists, because updateHeader returns
                        // null once it is gone.
                        adapter.updateHeaderOffset(it)
                    }
                }
            }
        }
    }

    /**
     * Reads the flag stored by newInstance and gives false when the fragment has no arguments.
     */
    fun defaultPlay(): Boolean {
        return arguments?.getBoolean(keyDefaultPlay) ?: false
    }

    override fun onResume() {
        super.onResume()
        initStatusAndNavigationBar()

        // Pairs with releaseResources in onStop, so media is restored each time the fragment
        // becomes visible again.
        _binding?.fdHeader?.reloadReleaseResources()
    }

    override fun onStop() {
        super.onStop()

        _binding?.fdHeader?.releaseResources()
    }

    private fun setupHeader() {
        val root = _binding ?: return

        root.fdHeader.apply {
            setTopLevelViewRef(root.rvDetail, requireActivity())
            // Starts with an empty-title model until updateData or the Vimeo observer replaces it.
            setHeaderModel(HeaderMediaModel.getHeaderModel(""))
            setLeftButton(
                    com.seltafen.fitness.R.drawable.ic_fd_back
            ) {
                // Inside an ExerciseDetailSheetFragment the back button dismisses the sheet;
                // otherwise it performs an activity back press. Both paths release header
                // resources first.
                if (parentFragment != null && parentFragment is ExerciseDetailSheetFragment) {
                    _binding?.fdHeader?.releaseResources()
                    (parentFragment as ExerciseDetailSheetFragment).dismiss()
                } else {
                    _binding?.fdHeader?.releaseResources()
                    activity?.onBackPressed()
                }
            }
        }
    }


    /**
     * Each non-null media argument builds a new model and pushes it to the header, applied in the
     * order image, carousel, video, so a later one overrides an earlier one. With no media
     * arguments, a title-only model is returned but not set on the header. Returns null when the
     * binding is gone.
     */
    private fun updateHeader(
        name: String,
        image: MediaImageCell? = null,
        imageMulti: MediaMultiImageCell? = null,
        videoUrl: String? = null,
        videoType: MediaEnums? = null
    )
            : HeaderMediaModel? {

        val root = _binding ?: return null

        var headerModel = HeaderMediaModel.getHeaderModel(name)

        image?.let {
            // A low-resolution image falls back to a title-only header instead of showing the
            // image.
            if (it.isLowRes) {
                headerModel = HeaderMediaModel.getHeaderModel(name)
                root.fdHeader.setHeaderModel(headerModel!!)
            } else {
                headerModel = HeaderMediaModel.getImageHeaderMediaModel(
                        title = name, imageUrl = it.imageUrl ?: ""
                )
                root.fdHeader.setHeaderModel(headerModel)
            }
        }
        imageMulti?.let {
            headerModel = HeaderMediaModel.getImageCarousalHeaderMediaModel(name, it.imageUrlList)
            root.fdHeader.setHeaderModel(headerModel!!)
        }

        videoUrl?.let {
            // Fullscreen is allowed by default when the arguments lack the flag.
            headerModel = HeaderMediaModel.getVideoHeaderMediaModel(
                    name,
                    it,
                    videoType,
                    { intent ->
                        this@ExerciseDetailFragment.openFullscreenVideo(intent)
                    },
                    arguments?.getBoolean(keyFullscreenPlay) ?: true
            )

            root.fdHeader.setHeaderModel(headerModel!!)
        }

        return headerModel
    }

    private fun openFullscreenVideo(intent: Intent) {
        // The request code must stay equal to the one checked in onActivityResult, or the playback
        // position is ignored.
        startActivityForResult(intent, 57005)
    }

    private fun updateData(exerciseDetailData: ExerciseDetailData) {
        // When contentUrl or contentType is null or empty, nothing changes and the header keeps
        // its blank model.
        _binding ?: return

        // media
        if (exerciseDetailData.contentUrl.isNullOrEmpty()
                || exerciseDetailData.contentType.isNullOrEmpty()) {

        } else {

            // Image content goes straight to an image header. Every other type goes through the
            // when below, and a type not listed there leaves the header unchanged.
            if (exerciseDetailData.contentType == MediaEnums.IMAGE.value) {
                exerciseDetailData.contentUrl?.let {
                    updateHeader(
                            name = exerciseDetailData.name ?: "",
                            image = MediaImageCell(it)
                    )
                }
            } else {
                when (exerciseDetailData.contentType) {
                    MediaEnums.VIMEO.value,
                    MediaEnums.YOUTUBE.value,
                    MediaEnums.LINK.value,
                    MediaEnums.VIDEO.value,
                    // can be refractored for gifs
                    "image" -> {
                        if (exerciseDetailData.contentType == MediaEnums.IMAGE.value
                                && exerciseDetailData.contentType?.endsWith(".gif") != true
                        ) {
                            exerciseDetailData.contentUrl?.let {
                                updateHeader(
                                        name = exerciseDetailData.name ?: "",
                                        image = MediaImageCell(it)
                                )
                            }
                            return
                        }

                        // Vimeo URLs are resolved by the view model, and the result arrives
                        // through the vimeoPlayableUrl observer registered in viewInitialization.
                        // Other video types build the header directly, with the type converted by
                        // toMediaEnum.
                        if (exerciseDetailData.contentType == MediaEnums.VIMEO.value && exerciseDetailData.contentUrl != null) {
                            viewModel.getVimeoUrl(exerciseDetailData.contentUrl ?: "")
                        } else {
                            updateHeader(
                                    name = exerciseDetailData.name ?: "",
                                    videoUrl = exerciseDetailData.contentUrl,
                                    videoType = exerciseDetailData.contentType?.toMediaEnum()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this fragment's request code is handled, and only when the extras
        // include a playback position.
        if (resultCode == Activity.RESULT_OK && requestCode == 57005) {
            if (data != null && data.hasExtra("key_playback_position")) {
                val mediaCurrentPosition =
                    data.getLongExtra("key_playback_position", 0)
                val mediaIsPlaying =
                    data.getBooleanExtra("key_playback_state", false)
                // The second argument is the inverse of the playing flag, so a video that was
                // still playing in fullscreen passes false.
                _binding?.fdHeader?.onVideoFullScreenResult(
                    mediaCurrentPosition,
                    !mediaIsPlaying
                )
            }
        }
    }

    companion object {
        // For Fragment instances
        private const val KeyExerciseDetailData = "KeyExerciseDetailData"

        /**
         * newInstance and the readers use these constants on both sides, so each string value only
         * has to be distinct from the others.
         */
        private const val keyDefaultPlay = "keyDefaultPath"

        private const val keyFullscreenPlay = "keyFullscreenPlay"

        /**
         * Every call writes all three arguments, so the fallback defaults in defaultPlay and
         * updateHeader apply only when arguments were set some other way.
         */
        fun newInstance(
            detailData: ExerciseDetailData,
            defaultPlay: Boolean = false,
            allowFullscreen: Boolean = true
        ): ExerciseDetailFragment {
            return ExerciseDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KeyExerciseDetailData, detailData)
                    putBoolean(keyDefaultPlay, defaultPlay)
                    putBoolean(keyFullscreenPlay, allowFullscreen)
                }
            }
        }
    }
}
