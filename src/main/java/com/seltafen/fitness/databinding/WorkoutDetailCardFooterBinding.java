/*
 * Holds typed references to the five child views of the workout_detail_card_footer layout, whose
 * root is a ConstraintLayout. Both inflate overloads inflate the layout and hand the root to bind,
 * which can also be called directly on an already inflated view. bind looks up each child by id in
 * turn and builds the instance through the private constructor. A missing child stops binding with
 * a NullPointerException that names its resource.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class WorkoutDetailCardFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivWorkoutOutlineDot;

  @NonNull
  public final AppCompatTextView tvExerciseSeparator;

  @NonNull
  public final AppCompatTextView tvRestText;

  @NonNull
  public final View vBelowBar;

  @NonNull
  public final View vVerticalBar;

  /**
   * Private so that instances come only from bind, after every view was found.
   */
  private WorkoutDetailCardFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivWorkoutOutlineDot,
      @NonNull AppCompatTextView tvExerciseSeparator, @NonNull AppCompatTextView tvRestText,
      @NonNull View vBelowBar, @NonNull View vVerticalBar) {
    this.rootView = rootView;
    this.ivWorkoutOutlineDot = ivWorkoutOutlineDot;
    this.tvExerciseSeparator = tvExerciseSeparator;
    this.tvRestText = tvRestText;
    this.vBelowBar = vBelowBar;
    this.vVerticalBar = vVerticalBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, then adds the root itself, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.workout_detail_card_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardFooterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The id variable always holds the id being checked, so breaking out of this block leaves it
    // pointing at the first absent view. With vBelowBar and vVerticalBar both absent, only
    // vBelowBar is reported.
    missingId: {
      id = R.id.ivWorkoutOutlineDot;
      AppCompatImageView ivWorkoutOutlineDot = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkoutOutlineDot == null) {
        break missingId;
      }

      id = R.id.tvExerciseSeparator;
      AppCompatTextView tvExerciseSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseSeparator == null) {
        break missingId;
      }

      id = R.id.tvRestText;
      AppCompatTextView tvRestText = ViewBindings.findChildViewById(rootView, id);
      if (tvRestText == null) {
        break missingId;
      }

      id = R.id.vBelowBar;
      View vBelowBar = ViewBindings.findChildViewById(rootView, id);
      if (vBelowBar == null) {
        break missingId;
      }

      id = R.id.vVerticalBar;
      View vVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalBar == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; a root of any other type fails
      // here with a ClassCastException.
      return new WorkoutDetailCardFooterBinding((ConstraintLayout) rootView, ivWorkoutOutlineDot,
          tvExerciseSeparator, tvRestText, vBelowBar, vVerticalBar);
    }
    // Only reached through a break, with id set by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
