/*
 * Open YouTube player listener whose callbacks do nothing until overridden.
 */
package com.seltafen.fitness.ui.workout

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

open class ASYoutubePlayerListener : AbstractYouTubePlayerListener()
