/*
 * Binds the cell_custom_food_pic layout, a ConstraintLayout root holding an image card, an image
 * view, an edit button, a loading ProgressBar, an inner image container and a separator. inflate
 * builds the tree from the layout and may add it to a parent, then passes it to bind. bind looks
 * up the six children in order and builds the binding through the private constructor. A missing
 * child makes bind throw NullPointerException naming its id, and a child of the wrong class throws
 * ClassCastException.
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

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class CellCustomFoodPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView holderImage;

  /**
   * Must be an FDButton. Another view class under this id fails with ClassCastException during
   * bind.
   */
  @NonNull
  public final FDButton ivEditButton;

  /**
   * Looked up by the id iv_pp_loader, whose spelling differs from this field's name. Renaming the
   * id in the layout breaks the lookup in bind, not this field.
   */
  @NonNull
  public final ProgressBar ivPpLoader;

  @NonNull
  public final AppCompatImageView ivUserImage;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final View separatorView;

  private CellCustomFoodPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView holderImage, @NonNull FDButton ivEditButton,
      @NonNull ProgressBar ivPpLoader, @NonNull AppCompatImageView ivUserImage,
      @NonNull ConstraintLayout layoutImage, @NonNull View separatorView) {
    this.rootView = rootView;
    this.holderImage = holderImage;
    this.ivEditButton = ivEditButton;
    this.ivPpLoader = ivPpLoader;
    this.ivUserImage = ivUserImage;
    this.layoutImage = layoutImage;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFoodPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFoodPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, the addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_custom_food_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFoodPicBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Checks follow this order. With holderImage and separatorView both missing, the error names
      // holderImage.
      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivEditButton;
      FDButton ivEditButton = ViewBindings.findChildViewById(rootView, id);
      if (ivEditButton == null) {
        break missingId;
      }

      // The underscore form of the id is what the layout must define.
      id = R.id.iv_pp_loader;
      ProgressBar ivPpLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivPpLoader == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // All six children were found. The root must be a ConstraintLayout or this cast throws.
      return new CellCustomFoodPicBinding((ConstraintLayout) rootView, holderImage, ivEditButton,
          ivPpLoader, ivUserImage, layoutImage, separatorView);
    }
    // Only a break reaches here, with id naming the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
