/*
 * Binds an image preview layout with close, preview and send image views under a ConstraintLayout
 * root. The inflate methods build the tree and delegate to bind. bind finds the three views in
 * order and throws, naming the first one it cannot find, rather than returning a binding with a
 * missing view.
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

/**
 * Binding for R.layout.fragment_image_preview.
 */
public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivImagePreview;

  @NonNull
  public final AppCompatImageView ivSend;

  /**
   * Only bind calls this, and only after all three lookups succeeded.
   */
  private FragmentImagePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivImagePreview, @NonNull AppCompatImageView ivSend) {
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
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends layout parameters during inflation but the inflater never attaches. When
   * attachToParent is true, addView attaches the root, and bind then reads the three image views
   * from it.
   */
  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path with id
    // still set to that lookup's identifier. A missing ivSend therefore reports ivSend even though
    // ivClose and ivImagePreview were found.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivImagePreview;
      AppCompatImageView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.ivSend;
      AppCompatImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      // The root view is cast, so the layout's top-level view has to be a ConstraintLayout for
      // this to succeed.
      return new FragmentImagePreviewBinding((ConstraintLayout) rootView, ivClose, ivImagePreview, ivSend);
    }
    // Only reached after a break; the exception text carries the resource name of the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
