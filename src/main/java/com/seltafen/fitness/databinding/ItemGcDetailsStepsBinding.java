/*
 * Binds the item_gc_details_steps layout, a ConstraintLayout root with a text view named
 * tvMoreDetails and a RecyclerView for steps. inflate and bind share one path: inflate creates the
 * views, then bind resolves tvMoreDetails before rvClassDetailSteps. bind either returns the
 * binding or throws naming the first missing id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class ItemGcDetailsStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvMoreDetails;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvClassDetailSteps;

  private ItemGcDetailsStepsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvMoreDetails, @NonNull RecyclerView rvClassDetailSteps) {
    this.rootView = rootView;
    this.tvMoreDetails = tvMoreDetails;
    this.rvClassDetailSteps = rvClassDetailSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcDetailsStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcDetailsStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's root. When attachToParent is
    // true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_gc_details_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcDetailsStepsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvMoreDetails;
      AppCompatTextView tvMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDetails == null) {
        break missingId;
      }

      id = R.id.rvClassDetailSteps;
      RecyclerView rvClassDetailSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvClassDetailSteps == null) {
        break missingId;
      }

      return new ItemGcDetailsStepsBinding((ConstraintLayout) rootView, tvMoreDetails, rvClassDetailSteps);
    }
    // Reached only by a break. For example, if the RecyclerView is missing, id is
    // R.id.rvClassDetailSteps and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
