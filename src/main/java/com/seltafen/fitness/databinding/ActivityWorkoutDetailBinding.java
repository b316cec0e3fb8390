/*
 * Binds activity_workout_detail, giving typed access to an FDTabBar tabsWorkoutDetail and a
 * FrameLayout workoutDetails under a ConstraintLayout root. Both inflate overloads lead to bind.
 * bind checks each child in turn and builds the binding only when both are present, otherwise
 * throwing with the missing id's name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDTabBar;

public final class ActivityWorkoutDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDTabBar tabsWorkoutDetail;

  /**
   * Named workoutDetails in Java but looked up by the id workout_details, so searches and error
   * messages use that spelling.
   */
  @NonNull
  public final FrameLayout workoutDetails;

  private ActivityWorkoutDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FDTabBar tabsWorkoutDetail, @NonNull FrameLayout workoutDetails) {
    this.rootView = rootView;
    this.tabsWorkoutDetail = tabsWorkoutDetail;
    this.workoutDetails = workoutDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflated root, not the parent, is returned and later
    // cast in bind.
    View root = inflater.inflate(R.layout.activity_workout_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabsWorkoutDetail;
      FDTabBar tabsWorkoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabsWorkoutDetail == null) {
        break missingId;
      }

      id = R.id.workout_details;
      // The id R.id.workout_details is spelled differently from the field. Renaming the layout id
      // means changing this reference too, or the lookup fails and throws.
      FrameLayout workoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (workoutDetails == null) {
        break missingId;
      }

      return new ActivityWorkoutDetailBinding((ConstraintLayout) rootView, tabsWorkoutDetail, workoutDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
