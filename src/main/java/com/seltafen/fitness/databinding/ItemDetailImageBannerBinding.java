/*
 * Holds typed references to the item_detail_image_banner layout: a banner image of type
 * FBOverlayImageView and a play icon. Inflate builds the tree, and bind finds ivBanner and then
 * ivPlay. bind constructs the binding only when both exist; otherwise it throws a
 * NullPointerException that names the missing id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FBOverlayImageView;

/**
 * Binding for R.layout.item_detail_image_banner.
 */
public final class ItemDetailImageBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FBOverlayImageView, so the view under R.id.ivBanner must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final FBOverlayImageView ivBanner;

  @NonNull
  public final AppCompatImageView ivPlay;

  private ItemDetailImageBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FBOverlayImageView ivBanner, @NonNull AppCompatImageView ivPlay) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.ivPlay = ivPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailImageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailImageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is this layout's top view; the manual attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_image_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailImageBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBanner;
      FBOverlayImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      return new ItemDetailImageBannerBinding((ConstraintLayout) rootView, ivBanner, ivPlay);
    }
    // id still holds the lookup that failed; for example, it is R.id.ivPlay when the banner was
    // found but the play icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
