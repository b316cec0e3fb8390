/*
 * Wraps the item_intro_video layout, whose ConstraintLayout root holds an image with a play icon,
 * an ExoPlayer PlayerView, a YouTubePlayerView, a progress bar, a video card, title and subtitle
 * text, a view named mockDesc and an FDButton. inflate creates the hierarchy, and bind resolves
 * all ten children by id in the order the fields are declared. No player is configured here; the
 * binding only hands the views to callers.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for R.layout.item_intro_video.
 */
public final class ItemIntroVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires the view with this id to be an FDButton; a different class fails the cast in
   * bind.
   */
  @NonNull
  public final FDButton btnViewMore;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivPlayBtn;

  @NonNull
  public final View mockDesc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PlayerView pvVideoPlayer;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final MaterialCardView videoCard;

  @NonNull
  public final YouTubePlayerView ytPlayerView;

  private ItemIntroVideoBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnViewMore,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivPlayBtn,
      @NonNull View mockDesc, @NonNull ProgressBar progressBar, @NonNull PlayerView pvVideoPlayer,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull MaterialCardView videoCard, @NonNull YouTubePlayerView ytPlayerView) {
    this.rootView = rootView;
    this.btnViewMore = btnViewMore;
    this.ivImage = ivImage;
    this.ivPlayBtn = ivPlayBtn;
    this.mockDesc = mockDesc;
    this.progressBar = progressBar;
    this.pvVideoPlayer = pvVideoPlayer;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.videoCard = videoCard;
    this.ytPlayerView = ytPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the new root that bind
    // expects, with layout params taken from the parent if one is given.
    View root = inflater.inflate(R.layout.item_intro_video, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroVideoBinding bind(@NonNull View rootView) {
    // Set before each of the ten lookups; after a break it identifies the missing view for the
    // exception message.
    int id;
    missingId: {
      id = R.id.btnViewMore;
      FDButton btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivPlayBtn;
      AppCompatImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.mockDesc;
      View mockDesc = ViewBindings.findChildViewById(rootView, id);
      if (mockDesc == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pvVideoPlayer;
      // Typed lookups like this one fail with ClassCastException, not the missing-view exception,
      // when the id exists but belongs to another widget class.
      PlayerView pvVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvVideoPlayer == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoCard;
      MaterialCardView videoCard = ViewBindings.findChildViewById(rootView, id);
      if (videoCard == null) {
        break missingId;
      }

      // Final check; reaching the constructor below means all ten lookups returned non-null views.
      id = R.id.ytPlayerView;
      YouTubePlayerView ytPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytPlayerView == null) {
        break missingId;
      }

      return new ItemIntroVideoBinding((ConstraintLayout) rootView, btnViewMore, ivImage,
          ivPlayBtn, mockDesc, progressBar, pvVideoPlayer, tvSubTitle, tvTitle, videoCard,
          ytPlayerView);
    }
    // Reached only by a break. If, say, videoCard is absent, id is R.id.videoCard, ytPlayerView is
    // never looked up, and the message names videoCard's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
