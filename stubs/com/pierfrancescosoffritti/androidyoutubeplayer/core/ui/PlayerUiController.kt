// Stand-in for the player controls interface of android-youtube-player's older releases (package
// core.ui), which no served version of the library carries. Each call shows or hides one control.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui

/**
 * Only six of the library interface's calls, without showUi.
 */
interface PlayerUiController {
    fun showPlayPauseButton(show: Boolean): PlayerUiController
    fun showYouTubeButton(show: Boolean): PlayerUiController
    fun showFullscreenButton(show: Boolean): PlayerUiController
    fun showSeekBar(show: Boolean): PlayerUiController
    fun showCurrentTime(show: Boolean): PlayerUiController
    fun showDuration(show: Boolean): PlayerUiController
}
