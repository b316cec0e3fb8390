/*
 * Binds the profile image preview layout. bind requires three children under the ConstraintLayout
 * root: two AppCompatImageViews and one PhotoView, a zoomable image view from the PhotoView
 * library. inflate and bind work as in the other bindings. The first required view found missing,
 * in lookup order, is reported in a NullPointerException.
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
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentProfileImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final PhotoView ivImagePreview;

  @NonNull
  public final AppCompatImageView ivSend;

  /**
   * Private, so every instance comes from bind with all three views already confirmed present.
   */
  private FragmentProfileImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull PhotoView ivImagePreview,
      @NonNull AppCompatImageView ivSend) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImagePreview = ivImagePreview;
    this.ivSend = ivSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the result; the parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_profile_image_preview, parent, false);
    // Requires a non-null parent when attaching; a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileImagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order ivClose, ivImagePreview, ivSend. For example, if ivImagePreview and
    // ivSend are both absent, only ivImagePreview is named.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivImagePreview;
      // A view of a different class under this ID throws ClassCastException on assignment rather
      // than being treated as missing.
      PhotoView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.ivSend;
      AppCompatImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentProfileImagePreviewBinding((ConstraintLayout) rootView, ivClose,
          ivImagePreview, ivSend);
    }
    // The error message uses the full resource name of the ID left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
