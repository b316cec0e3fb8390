/*
 * Shows a bottom sheet that asks the user to connect Spotify, styled from the workout theme. When
 * attached, it takes the host activity as its listener, or the parent fragment if the activity is
 * not one. Tapping connect tells that listener and closes the sheet. While started, the sheet is
 * forced fully expanded and the activity is held in portrait until onStop.
 */
package com.seltafen.fitness.spotify

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogSpotifyConnectSheetBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.prefs.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SpotifyConnectSheetFragment : BaseBottomSheetFragment<DialogSpotifyConnectSheetBinding>() {
  /**
   * Filled in onAttach and stays null if neither host implements the interface; the connect button
   * then only dismisses the sheet.
   */
  var interactionListener: SpotifyInteractionListener? = null

  val viewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<SpotifyViewModel>()
  }
  val appPreference by lazy(LazyThreadSafetyMode.NONE) {
    getKoin().get<AppPreference>()
  }

  override fun getBindingView(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): DialogSpotifyConnectSheetBinding {
    return DialogSpotifyConnectSheetBinding.inflate(inflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
    setupListeners()
  }

  override fun onStart() {
    super.onStart()
    // The dialog puts this view inside the bottom sheet container, so its parent is the view that
    // carries the BottomSheetBehavior, which from() looks up.
    val bottomSheet = requireView().parent as View
    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
    // Passing MATCH_PARENT as the max width keeps the sheet from being narrowed on wide screens.
    behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    // Portrait is kept only while the sheet is started; onStop releases it.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  override fun onStop() {
    super.onStop()
    // Resets to the user's orientation, not to any lock the activity had before the sheet opened.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The activity wins; the parent fragment is checked only when the activity gave no listener.
    if (activity is SpotifyInteractionListener) {
      val callback: SpotifyInteractionListener? = activity as? SpotifyInteractionListener
      callback?.let { interactionListener = it }
    }

    if (interactionListener == null) {
      if (parentFragment is SpotifyInteractionListener) {
        val callback: SpotifyInteractionListener? = parentFragment as? SpotifyInteractionListener
        callback?.let { interactionListener = it }
      }
    }
  }

  private fun setupListeners() {
    _binding?.apply {
      btnConnect.setSafeOnClickListener {
        interactionListener?.onSpotifyDialogConnectClicked()
        // The listener runs before dismissal, and the state-loss variant still dismisses after the
        // host has saved its state.
        dismissAllowingStateLoss()
      }
    }
  }

  private fun setupView() {
    _binding?.apply {
      val textColor = Colors.fg.primary(Theme.workoutTheme)
      root.setBackgroundColor(Colors.bg.workout(Theme.workoutTheme))
      ivSpotify.setColorFilter(Colors.fg.primary(Theme.workoutTheme))
      separatorView.setBackgroundColor(Colors.strokes.regular(Theme.workoutTheme))
      btnConnect.setTheme(Theme.workoutTheme)
      // The localized "connect" text is joined by a space to the plain Spotify string.
      btnConnect.setTitle("${requireActivity().keyToString("connect", R.string.connect)} ${getString(R.string.spotify)}")
      tvSpotify.setContent(
        TextContent(
          text = requireActivity().keyToString("spotify", R.string.spotify),
          spec = Appearance.sheet.titleSmall,
          color = textColor
        )
      )
      tvSpotifyConnectInfo.setContent(
        TextContent(
          text = requireActivity().keyToString("connectSpotifyDescription", R.string.connectSpotifyDescription),
          spec = Appearance.sheet.detail,
          color = textColor
        )
      )
    }
  }

  companion object {
    /**
     * Takes no arguments, so the sheet has no bundle state to restore.
     */
    fun newInstance(): SpotifyConnectSheetFragment {
      return SpotifyConnectSheetFragment()
    }
  }
}
