/*
 * Inflates fragment_video_preview, or binds a root that already exists, and exposes an ExoPlayer
 * PlayerView, a separate PlayerControlView, a YouTubePlayerView, a progress bar, and close and
 * send image views. bind is the only route to the private constructor: it finds the six views in
 * field order and stops with a NullPointerException naming the first missing id. Both player views
 * and the YouTube view are required together, so a layout that lacks any one of them cannot be
 * bound by this class. The binding only holds references; it neither creates players nor connects
 * them to these views.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.seltafen.fitness.R;

/**
 * A returned instance always carries all six views non-null, because it is built only in bind
 * after every lookup succeeds.
 */
public final class FragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerControlView controls;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSend;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final YouTubePlayerView ytPlayerView;

  private FragmentVideoPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerControlView controls, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivSend, @NonNull PlayerView playerView, @NonNull ProgressBar progressBar, @NonNull YouTubePlayerView ytPlayerView) {
    this.rootView = rootView;
    this.controls = controls;
    this.ivClose = ivClose;
    this.ivSend = ivSend;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.ytPlayerView = ytPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root itself rather than parent, so bind
    // always sees the layout's own top view. The addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order (controls, ivClose, ivSend, playerView, progressBar,
      // ytPlayerView), and id keeps the current one so the error path can report it.
      id = R.id.controls;
      PlayerControlView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSend;
      AppCompatImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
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

      id = R.id.ytPlayerView;
      YouTubePlayerView ytPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytPlayerView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentVideoPreviewBinding((ConstraintLayout) rootView, controls, ivClose, ivSend, playerView, progressBar, ytPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
