/*
 * Wraps one inflated item_media view tree and holds typed references to its seven child views:
 * ivIcon, ivImage, the playPause image view, a progress bar, an ExoPlayer PlayerView, a plain
 * background View and a YouTubePlayerView. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * resolves every child by id and builds the instance. Once built, the references are final and
 * never resolved again, so the binding stays tied to the one root it was created from.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.seltafen.fitness.R;

/**
 * View binding for the item_media layout.
 */
public final class ItemMediaBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; bind stores the same object it was given, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView playPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PlayerView pvVideoPlayer;

  @NonNull
  public final View videoBackgroundView;

  @NonNull
  public final YouTubePlayerView ytPlayerView;

  private ItemMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView playPause, @NonNull ProgressBar progressBar, @NonNull PlayerView pvVideoPlayer, @NonNull View videoBackgroundView, @NonNull YouTubePlayerView ytPlayerView) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.playPause = playPause;
    this.progressBar = progressBar;
    this.pvVideoPlayer = pvVideoPlayer;
    this.videoBackgroundView = videoBackgroundView;
    this.ytPlayerView = ytPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, while parent still supplies the root's layout params. The root is then attached
    // by hand, so bind always receives the item root. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the first view
    // that was not found. Lookups run in field order and stop at the first miss; for example, a
    // root lacking only pvVideoPlayer fails after four successful lookups and reports
    // pvVideoPlayer.
    missingId: {
      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.playPause;
      AppCompatImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pvVideoPlayer;
      PlayerView pvVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvVideoPlayer == null) {
        break missingId;
      }

      id = R.id.videoBackgroundView;
      View videoBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (videoBackgroundView == null) {
        break missingId;
      }

      id = R.id.ytPlayerView;
      YouTubePlayerView ytPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytPlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // seven children were found.
      return new ItemMediaBinding((ConstraintLayout) rootView, ivIcon, ivImage, playPause, progressBar, pvVideoPlayer, videoBackgroundView, ytPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
