/*
 * Holds typed references to the six child views of an inflated progress item under its
 * ConstraintLayout root. Either inflate overload inflates the layout and hands the root to bind.
 * bind resolves the children by ID one after another and either returns the filled binding or
 * throws on the first that cannot be found. Fields are final and set once, so a binding stays tied
 * to the views it was built from.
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

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.ASImageView;
import com.google.android.material.card.MaterialCardView;

public final class LayoutItemProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvProgress;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final ASImageView ivProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Declared as a plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final View uploadFailed;

  private LayoutItemProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvProgress, @NonNull AppCompatImageView ivDelete,
      @NonNull ASImageView ivProgress, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvDescription, @NonNull View uploadFailed) {
    this.rootView = rootView;
    this.cvProgress = cvProgress;
    this.ivDelete = ivDelete;
    this.ivProgress = ivProgress;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.uploadFailed = uploadFailed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive matching layout params; attachment is
    // always left to the explicit addView below, which runs before bind.
    View root = inflater.inflate(R.layout.layout_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cvProgress;
      MaterialCardView cvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      // findChildViewById returns whatever type the assignment asks for, so a view with this ID
      // that is not an ASImageView fails here with ClassCastException rather than reaching the
      // null check.
      ASImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.uploadFailed;
      View uploadFailed = ViewBindings.findChildViewById(rootView, id);
      if (uploadFailed == null) {
        break missingId;
      }

      return new LayoutItemProgressBinding((ConstraintLayout) rootView, cvProgress, ivDelete,
          ivProgress, progressBar, tvDescription, uploadFailed);
    }
    // After a break, id names the lookup that failed; e.g. if cvProgress and ivDelete resolve but
    // iv_progress does not, the message reports iv_progress and later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
