/*
 * Gives typed access to the tvExerciseSeparator text view and the vVerticalBar view of the
 * workout_detail_exercise_seperator layout, under a ConstraintLayout root. inflate builds the tree
 * and hands it to bind. bind resolves both children in order and creates the immutable binding
 * only when both exist; otherwise it throws naming the first one missing.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class WorkoutDetailExerciseSeperatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvExerciseSeparator;

  @NonNull
  public final View vVerticalBar;

  /**
   * The argument order matches the lookup order in bind: text view first, then bar.
   */
  private WorkoutDetailExerciseSeperatorBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvExerciseSeparator, @NonNull View vVerticalBar) {
    this.rootView = rootView;
    this.tvExerciseSeparator = tvExerciseSeparator;
    this.vVerticalBar = vVerticalBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.workout_detail_exercise_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvExerciseSeparator;
      // The result is cast to AppCompatTextView, so a view of a different class with this id
      // throws ClassCastException instead of taking the missing-id path.
      AppCompatTextView tvExerciseSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseSeparator == null) {
        break missingId;
      }

      id = R.id.vVerticalBar;
      // Plain View type, so any view class with this id is accepted.
      View vVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalBar == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded; a root that is not a ConstraintLayout fails this
      // cast.
      return new WorkoutDetailExerciseSeperatorBinding((ConstraintLayout) rootView, tvExerciseSeparator, vVerticalBar);
    }
    // If both children are missing, id is still tvExerciseSeparator, because the block broke at
    // the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
