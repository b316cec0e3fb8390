/*
 * Describes what a screen header shows: a title, a media kind, its URLs and playback or fullscreen
 * flags and callbacks, carried by one parcelable data class. The companion factories each fill
 * only the fields their media kind uses (none, single image, image carousel or video) and leave
 * the rest at constructor defaults. mediaUrl, showPlayOption, videoInLoadingState and
 * allowFullscreen are vars, so holders can change them after building.
 */
package com.seltafen.fitness.views

import android.content.Intent
import android.os.Parcelable
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.views.FBOverlayImageView.ContentType
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeaderMediaModel(
    val mediaType: HeaderMediaType,
    val headerTitle: String,
    val contentType: ContentType? = null,
    var mediaUrl: List<String>? = listOf(),
    val mediaAspect: Float = 1f,
    var showPlayOption: Boolean = false,
    val onPlayClicked: () -> Unit = {},
    val videoType: MediaEnums? = null,
    val videoFullScreenClicked: (Intent) -> Unit = {},
    var videoInLoadingState: Boolean = true,
    val videoIsMuted: Boolean = false,
    val videoIsSquare: Boolean = false,
    var allowFullscreen: Boolean = true
) : Parcelable {
    companion object {

        /**
         * Yields a NONE header whose mediaUrl is the default empty list and whose aspect is 1f.
         */
        fun getHeaderModel(title: String) = HeaderMediaModel(
            HeaderMediaType.NONE,
            title
        )

        /**
         * Wraps imageUrl in a one-element list, so mediaUrl always holds exactly one entry here.
         */
        fun getImageHeaderMediaModel(
            title: String,
            imageUrl: String,
            imageAspect: Float = 1f,
            contentType: ContentType? = null,
            showPlayOption : Boolean = false,
            onPlayClicked: () -> Unit = {}
        ) = HeaderMediaModel(
                mediaType = HeaderMediaType.IMAGE,
                headerTitle = title,
                contentType = contentType,
                mediaUrl = listOf(imageUrl),
                mediaAspect = imageAspect,
                showPlayOption = showPlayOption,
                onPlayClicked = onPlayClicked
            )

        /**
         * Keeps the passed list as mediaUrl; an empty list gives a carousel with no images, and
         * aspect stays 1f.
         */
        fun getImageCarousalHeaderMediaModel(
            title: String,
            imageUrlList: List<String>,
        ) = HeaderMediaModel(
            mediaType = HeaderMediaType.IMAGE_CAROUSAL,
            headerTitle = title,
            contentType = null,
            mediaUrl = imageUrlList,
        )

        /**
         * The stored fullscreen callback is openFullScreen, which falls back to fullscreenClicked,
         * so passing openFullScreen makes fullscreenClicked unused. showPlayOption stays false for
         * videos.
         */
        fun getVideoHeaderMediaModel(
            title: String,
            video: String = "",
            videoType: MediaEnums?,
            fullscreenClicked: (Intent) -> Unit = {},
            isLoading: Boolean = true,
            isMuted: Boolean = false,
            isSquare: Boolean = false,
            allowFullscreen: Boolean = true,
            openFullScreen: (Intent) -> Unit = fullscreenClicked,
            // The header replays every video when it ends, so a forced loop needs nothing more.
            forceLoop: Boolean = false,
        ) = HeaderMediaModel(
            mediaType = HeaderMediaType.VIDEO,
            headerTitle = title,
            mediaUrl = listOf(video),
            videoType = videoType,
            videoFullScreenClicked = openFullScreen,
            videoInLoadingState = isLoading,
            videoIsMuted = isMuted,
            videoIsSquare = isSquare,
            allowFullscreen = allowFullscreen,
        )
    }
}
