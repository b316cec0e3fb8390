/*
 * Shows a bottom sheet that mirrors Spotify playback and forwards transport taps to
 * SpotifyViewModel. Views are styled once when the view is created, and then each non-null
 * SpotifyPlayerState from the view model's track LiveData redraws the track text, artwork, play
 * icon and favorite icon. Listening is tied to the resumed window: onResume starts the view
 * model's state listeners when SpotifyConnectionManager has an app remote, or else shows the
 * connect sheet and dismisses itself, and onPause cancels the subscription. While started, the
 * sheet is forced expanded and the activity is locked to portrait, and onStop restores the
 * user-chosen orientation.
 */
package com.seltafen.fitness.spotify

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogSpotifyPlayerSheetBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.utils.openSpotifyPlayStore
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpotifyPlayerSheetFragment : BaseBottomSheetFragment<DialogSpotifyPlayerSheetBinding>() {

    companion object {
        fun newInstance(): SpotifyPlayerSheetFragment = SpotifyPlayerSheetFragment()
    }

    val viewModel by viewModel<SpotifyViewModel>()
    val appPreference: AppPreference by inject()

    override fun getBindingView(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogSpotifyPlayerSheetBinding {
        return DialogSpotifyPlayerSheetBinding.inflate(inflater, container, false)
    }

    /**
     * Styling and default icons are applied before the observer attaches, so the first emitted
     * state overrides the defaults rather than the other way round.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupListeners()
        setupViewModelObservers()
    }

    override fun onStart() {
        super.onStart()
        // The behavior belongs to the sheet container, which is the parent of this fragment's root
        // view. onStart runs after onViewCreated, so requireView has a view here.
        val bottomSheet =
            BottomSheetBehavior.from(requireView().parent as View).apply {
                maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
            }
        // Expanding runs on every start, so the sheet opens fully again after the app returns from
        // the background.
        bottomSheet.setState(STATE_EXPANDED)

        // The portrait lock applies to the whole host activity, so onStop has to undo it.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onResume() {
        super.onResume()
        setupSpotify()
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelSpotifyStateSubscription()
    }

    private fun setupViewModelObservers() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        viewModel.getSpotifyTrackFlow().observe(viewLifecycleOwner) {
            // Null emissions are ignored, so the views keep showing the last state.
            it?.also { updateSpotifyUI(it) }
        }
    }

    private fun setupListeners() {
        // When the binding is already gone, no listeners are wired.
        _binding?.run {
            ivControlPlay.setSafeOnClickListener { viewModel.onPlayPause() }
            ivControlPrevious.setSafeOnClickListener { viewModel.onPrevious() }
            ivControlNext.setSafeOnClickListener { viewModel.onNext() }
            ivControlFavorite.setSafeOnClickListener { onFavorite() }
            // The header tap goes through the activity, so nothing happens when the fragment is
            // detached.
            headerTap.setSafeOnClickListener { activity?.openSpotifyPlayStore() }
        }
    }

    private fun setupSpotify() {
        // This is checked on every resume, so a missing connection is caught each time the user
        // comes back to the sheet.
        if (SpotifyConnectionManager.appRemote != null) {
            viewModel.startSpotifyStateListeners()
        } else {
            val spotifyConnectFragment = SpotifyConnectSheetFragment.newInstance()
            // The connect sheet goes to this sheet's host, which outlives this sheet and receives
            // its connect tap.
            spotifyConnectFragment.show(parentFragmentManager, "javaClass")
            // Allowing state loss lets the dismiss go through even if it runs after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }

    private fun updateSpotifyUI(spotifyPlayerState: SpotifyPlayerState) {
        _binding?.run {
            // The track name, artist name, artwork card and favorite button all follow the
            // isTrackAvailable flag. The transport controls are left as they are.
            Visibility(
                spotifyPlayerState.isTrackAvailable,
                tvSpotifyInfoTrackName,
                tvSpotifyInfoTrackArtistName,
                cardArtist,
                ivControlFavorite
            )
            // The icon shows what a tap will do: pause while playing, play otherwise.
            if (spotifyPlayerState.isPlaying) {
                ivControlPlay.setImageResource(R.drawable.ic_player_pause)
            } else {
                ivControlPlay.setImageResource(R.drawable.ic_player_play)
            }

            // A bitmap from the state wins. Otherwise the artwork goes through loadImage with the
            // BIG placeholder variant, so a track without art does not keep the previous track's
            // image.
            if (spotifyPlayerState.trackImage != null) {
                spotifyPlayerState.trackImage?.run { ivArtist.setImageBitmap(this) }
            } else {
                ivArtist.loadImage("", PlaceHolderVariant.BIG)
            }

            // trackFavorite is nullable, and both null and false show the unfilled heart, so an
            // unknown status reads as not favorited.
            ivControlFavorite.setImageResource(if (spotifyPlayerState.trackFavorite == true) R.drawable.ic_player_favorite_filled else R.drawable.ic_player_favorite_unfilled)

            // Both labels share one appearance and color. A null title or description is handed to
            // TextContent as is.
            tvSpotifyInfoTrackName.setContent(
                TextContent(
                    spotifyPlayerState.trackTitle,
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary(Theme.workoutTheme)
                )
            )
            tvSpotifyInfoTrackArtistName.setContent(
                TextContent(
                    spotifyPlayerState.trackDescription,
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary(Theme.workoutTheme)
                )
            )
        }
    }

    private fun setupView() {
        val fgPrimary = Colors.fg.primary(Theme.workoutTheme)

        _binding?.run {
            root.setBackgroundColor(Colors.bg.workout(Theme.workoutTheme))
            ivSpotify.setColorFilter(Colors.fg.primary(Theme.workoutTheme))

            ivControlFavorite.setColorFilter(Colors.toolbar(Theme.workoutTheme))
            ivControlPlay.setColorFilter(Colors.toolbar(Theme.workoutTheme))
            ivControlPrevious.setColorFilter(Colors.toolbar(Theme.workoutTheme))
            ivControlNext.setColorFilter(Colors.toolbar(Theme.workoutTheme))

            separatorView.setBackgroundColor(Colors.strokes.regular(Theme.workoutTheme))
            // The artwork card is flat: elevation is zero, the outline uses Theme.sepWidth and the
            // regular stroke color, and the corner radius is converted from dp to pixels.
            cardArtist.run {
                radius = dpToPixels(Shadows.large.corner).toFloat()
                strokeWidth = Theme.sepWidth
                strokeColor = Colors.strokes.regular
                cardElevation = 0f
            }

            // These are the icons shown before any state arrives. updateSpotifyUI later replaces
            // the play and favorite icons.
            ivControlPlay.setImageResource(R.drawable.ic_intro_play_btn)
            ivControlPrevious.setImageResource(R.drawable.ic_play_previous)
            ivControlNext.setImageResource(R.drawable.ic_play_next)
            ivControlFavorite.setImageResource(R.drawable.ic_player_favorite_unfilled)

            tvSpotify.setContent(
                TextContent(
                    text = requireActivity().keyToString(
                        "spotify",
                        R.string.spotify
                    ), spec = Appearance.sheet.titleSmall, color = fgPrimary
                )
            )
        }
    }

    /**
     * The tap only notifies the view model. The heart icon changes only when a later state carries
     * a new trackFavorite value.
     */
    private fun onFavorite() {
        viewModel.markTrackFavorite()
    }
}
