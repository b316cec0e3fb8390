/*
 * Wraps the fragment_single_video layout in an object whose public final fields hold its required
 * child views. The layout combines an ExoPlayer PlayerView, a YouTubePlayerView, a Cast route
 * button, playback controls and a seek Slider. Both inflate overloads inflate the layout without
 * attaching it and then hand the root to bind. bind looks up each child by id in a fixed order and
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find. After that the instance only hands out the same view references and keeps no
 * other state.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.chromecast.CastMediaRouteButton;
import com.seltafen.fitness.views.FBOverlayImageView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.slider.Slider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Instances can only come from bind, because the constructor is private, so every field a caller
 * reads has already passed a null check there.
 */
public final class FragmentSingleVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as videoPlaybackParent, because bind fills both
   * from the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnMarkComplete;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final View dummyYoutubeLayer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivRemotePlayback;

  @NonNull
  public final AppCompatImageView ivSpotify;

  @NonNull
  public final CastMediaRouteButton mediaRouteButton;

  @NonNull
  public final AppCompatImageView musicToggle;

  @NonNull
  public final AppCompatImageView muteUnmute;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final FBOverlayImageView placeholderImageView;

  @NonNull
  public final AppCompatImageView playPause;

  @NonNull
  public final AppCompatTextView playbackElapsedTime;

  @NonNull
  public final AppCompatTextView playbackRemainingTime;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View shadow;

  @NonNull
  public final AppCompatImageView skipBack;

  @NonNull
  public final AppCompatTextView skipBackSec;

  @NonNull
  public final AppCompatImageView skipFront;

  @NonNull
  public final AppCompatTextView skipFrontSec;

  @NonNull
  public final Space spaceHeader;

  @NonNull
  public final FDButton tvSkip;

  @NonNull
  public final AppCompatTextView tvVideoError;

  /**
   * Not a separate child: bind fills it with the root view cast to ConstraintLayout, so anything
   * done through this field acts on the whole layout root.
   */
  @NonNull
  public final ConstraintLayout videoPlaybackParent;

  @NonNull
  public final Slider videoSlider;

  @NonNull
  public final View videoView;

  @NonNull
  public final YouTubePlayerView ytPlayerView;

  /**
   * Only stores references; its parameter order must stay in step with the argument list at the
   * end of bind, because neighbouring parameters share types and a swap would still compile. For
   * example, swapping playbackElapsedTime and playbackRemainingTime, both AppCompatTextView, would
   * show each time in the other's view.
   */
  private FragmentSingleVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnMarkComplete, @NonNull Chronometer chronometer,
      @NonNull View dummyYoutubeLayer, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivRemotePlayback, @NonNull AppCompatImageView ivSpotify,
      @NonNull CastMediaRouteButton mediaRouteButton, @NonNull AppCompatImageView musicToggle,
      @NonNull AppCompatImageView muteUnmute, @NonNull FrameLayout overlayContainer,
      @NonNull FBOverlayImageView placeholderImageView, @NonNull AppCompatImageView playPause,
      @NonNull AppCompatTextView playbackElapsedTime,
      @NonNull AppCompatTextView playbackRemainingTime, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull View shadow, @NonNull AppCompatImageView skipBack,
      @NonNull AppCompatTextView skipBackSec, @NonNull AppCompatImageView skipFront,
      @NonNull AppCompatTextView skipFrontSec, @NonNull Space spaceHeader,
      @NonNull FDButton tvSkip, @NonNull AppCompatTextView tvVideoError,
      @NonNull ConstraintLayout videoPlaybackParent, @NonNull Slider videoSlider,
      @NonNull View videoView, @NonNull YouTubePlayerView ytPlayerView) {
    this.rootView = rootView;
    this.btnMarkComplete = btnMarkComplete;
    this.chronometer = chronometer;
    this.dummyYoutubeLayer = dummyYoutubeLayer;
    this.ivClose = ivClose;
    this.ivRemotePlayback = ivRemotePlayback;
    this.ivSpotify = ivSpotify;
    this.mediaRouteButton = mediaRouteButton;
    this.musicToggle = musicToggle;
    this.muteUnmute = muteUnmute;
    this.overlayContainer = overlayContainer;
    this.placeholderImageView = placeholderImageView;
    this.playPause = playPause;
    this.playbackElapsedTime = playbackElapsedTime;
    this.playbackRemainingTime = playbackRemainingTime;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.shadow = shadow;
    this.skipBack = skipBack;
    this.skipBackSec = skipBackSec;
    this.skipFront = skipFront;
    this.skipFrontSec = skipFrontSec;
    this.spaceHeader = spaceHeader;
    this.tvSkip = tvSkip;
    this.tvVideoError = tvVideoError;
    this.videoPlaybackParent = videoPlaybackParent;
    this.videoSlider = videoSlider;
    this.videoView = videoView;
    this.ytPlayerView = ytPlayerView;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrower than the View that ViewBinding declares,
   * so callers can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentSingleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentSingleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is always refused here, so the call returns the new root rather than the parent,
    // and that root is what bind wraps.
    View root = inflater.inflate(R.layout.fragment_single_video, parent, false);
    // bind runs after addView, so if a required id is missing the exception is thrown with the
    // view already added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, but it must be a ConstraintLayout that contains every listed
   * id, or this throws.
   */
  @NonNull
  public static FragmentSingleVideoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when control leaves the block, it still holds the id of the
    // view that was missing.
    int id;
    // A lookup that returns null breaks out of this labeled block to the throw below; reaching the
    // end of the block returns the binding, so the code after the block runs only on failure, and
    // later ids are never checked.
    missingId: {
      id = R.id.btnMarkComplete;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. The cast to the field's type happens on assignment, so a view with the right id but
      // another class fails with ClassCastException instead of the missing-id message.
      AppCompatTextView btnMarkComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkComplete == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.dummyYoutubeLayer;
      View dummyYoutubeLayer = ViewBindings.findChildViewById(rootView, id);
      if (dummyYoutubeLayer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRemotePlayback;
      AppCompatImageView ivRemotePlayback = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotePlayback == null) {
        break missingId;
      }

      id = R.id.ivSpotify;
      AppCompatImageView ivSpotify = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotify == null) {
        break missingId;
      }

      id = R.id.mediaRouteButton;
      CastMediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.musicToggle;
      AppCompatImageView musicToggle = ViewBindings.findChildViewById(rootView, id);
      if (musicToggle == null) {
        break missingId;
      }

      id = R.id.muteUnmute;
      AppCompatImageView muteUnmute = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmute == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.placeholderImageView;
      FBOverlayImageView placeholderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImageView == null) {
        break missingId;
      }

      id = R.id.playPause;
      AppCompatImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.playbackElapsedTime;
      AppCompatTextView playbackElapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackElapsedTime == null) {
        break missingId;
      }

      id = R.id.playbackRemainingTime;
      AppCompatTextView playbackRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackRemainingTime == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.skipBack;
      AppCompatImageView skipBack = ViewBindings.findChildViewById(rootView, id);
      if (skipBack == null) {
        break missingId;
      }

      id = R.id.skipBackSec;
      AppCompatTextView skipBackSec = ViewBindings.findChildViewById(rootView, id);
      if (skipBackSec == null) {
        break missingId;
      }

      id = R.id.skipFront;
      AppCompatImageView skipFront = ViewBindings.findChildViewById(rootView, id);
      if (skipFront == null) {
        break missingId;
      }

      id = R.id.skipFrontSec;
      AppCompatTextView skipFrontSec = ViewBindings.findChildViewById(rootView, id);
      if (skipFrontSec == null) {
        break missingId;
      }

      id = R.id.spaceHeader;
      Space spaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeader == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      FDButton tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvVideoError;
      AppCompatTextView tvVideoError = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoError == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, leaving id unchanged. If the root is
      // not a ConstraintLayout, this cast throws ClassCastException before the last three lookups
      // run, so a missing videoSlider would go unreported.
      ConstraintLayout videoPlaybackParent = (ConstraintLayout) rootView;

      id = R.id.videoSlider;
      Slider videoSlider = ViewBindings.findChildViewById(rootView, id);
      if (videoSlider == null) {
        break missingId;
      }

      id = R.id.videoView;
      View videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.ytPlayerView;
      YouTubePlayerView ytPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytPlayerView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as videoPlaybackParent; the other arguments
      // follow the constructor's parameter order.
      return new FragmentSingleVideoBinding((ConstraintLayout) rootView, btnMarkComplete,
          chronometer, dummyYoutubeLayer, ivClose, ivRemotePlayback, ivSpotify, mediaRouteButton,
          musicToggle, muteUnmute, overlayContainer, placeholderImageView, playPause,
          playbackElapsedTime, playbackRemainingTime, playerView, progressBar, shadow, skipBack,
          skipBackSec, skipFront, skipFrontSec, spaceHeader, tvSkip, tvVideoError,
          videoPlaybackParent, videoSlider, videoView, ytPlayerView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if every lookup through spaceHeader succeeds and tvSkip is absent, id still holds
    // R.id.tvSkip here and the message ends with id/tvSkip.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without a required view fail when it is bound, not later when
    // one of the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
