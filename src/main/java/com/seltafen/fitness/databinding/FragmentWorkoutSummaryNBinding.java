/*
 * Gives typed access to the four required views of the workout summary list layout. inflate
 * creates the views from the layout resource and always ends in bind. bind finds each view by id
 * beneath the root and either builds the binding with all of them or throws, naming the first
 * absent id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

public final class FragmentWorkoutSummaryNBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ConstraintLayout layoutRecycler;

  @NonNull
  public final RecyclerView rvSummary;

  /**
   * Private; only bind constructs it, and only after each argument has passed its null check.
   */
  private FragmentWorkoutSummaryNBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvHeader, @NonNull FDHeaderView fdHeader,
      @NonNull ConstraintLayout layoutRecycler, @NonNull RecyclerView rvSummary) {
    this.rootView = rootView;
    this.cvHeader = cvHeader;
    this.fdHeader = fdHeader;
    this.layoutRecycler = layoutRecycler;
    this.rvSummary = rvSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutSummaryNBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is neither attached nor given parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutSummaryNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not parent. A given
    // parent only supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_workout_summary_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutSummaryNBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Ids are checked in the order cv_header, fdHeader, layoutRecycler, rvSummary. If both
    // fdHeader and rvSummary were absent, only fdHeader would be reported.
    missingId: {
      id = R.id.cv_header;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.layoutRecycler;
      ConstraintLayout layoutRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecycler == null) {
        break missingId;
      }

      id = R.id.rvSummary;
      RecyclerView rvSummary = ViewBindings.findChildViewById(rootView, id);
      if (rvSummary == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWorkoutSummaryNBinding((ConstraintLayout) rootView, cvHeader, fdHeader,
          layoutRecycler, rvSummary);
    }
    // Looks up the resource name of the id left by the break, so the message shows a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
