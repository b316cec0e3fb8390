/*
 * Binds the item_fake_header layout, whose ConstraintLayout root holds four plain View children
 * named for a full image, a low image, a toolbar and a video. Only the View type is required of
 * them, so any widget with those ids satisfies bind. inflate and bind produce a binding only when
 * all four are found.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_fake_header.
 */
public final class ItemFakeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View viewImageFull;

  @NonNull
  public final View viewImageLow;

  @NonNull
  public final View viewToolbar;

  @NonNull
  public final View viewVideo;

  private ItemFakeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View viewImageFull, @NonNull View viewImageLow, @NonNull View viewToolbar, @NonNull View viewVideo) {
    this.rootView = rootView;
    this.viewImageFull = viewImageFull;
    this.viewImageLow = viewImageLow;
    this.viewToolbar = viewToolbar;
    this.viewVideo = viewVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFakeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFakeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. When attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.item_fake_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFakeHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup runs in the listed order and stores its id before testing. The first absent
    // view, say viewToolbar, stops the search and is the one named in the exception, even if
    // viewVideo is also absent.
    missingId: {
      id = R.id.viewImageFull;
      View viewImageFull = ViewBindings.findChildViewById(rootView, id);
      if (viewImageFull == null) {
        break missingId;
      }

      id = R.id.viewImageLow;
      View viewImageLow = ViewBindings.findChildViewById(rootView, id);
      if (viewImageLow == null) {
        break missingId;
      }

      id = R.id.viewToolbar;
      View viewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbar == null) {
        break missingId;
      }

      id = R.id.viewVideo;
      View viewVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewVideo == null) {
        break missingId;
      }

      return new ItemFakeHeaderBinding((ConstraintLayout) rootView, viewImageFull, viewImageLow, viewToolbar, viewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
