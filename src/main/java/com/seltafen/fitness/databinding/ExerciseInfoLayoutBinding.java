/*
 * Holds typed references to the root and seven descendant views of the exercise info layout, a
 * layout that FragmentAsExerciseBinding also binds as a nested part. Callers either inflate
 * R.layout.exercise_info_layout or pass an existing tree to bind. bind takes the root itself as
 * clExerciseDetails, then resolves the seven descendants by id in order and stops at the first
 * absent one with a NullPointerException naming it. All fields are final and set once in the
 * private constructor.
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

@SuppressWarnings("unused")
public final class ExerciseInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot(); it is the root cast to ConstraintLayout, not a child
   * found by id.
   */
  @NonNull
  public final ConstraintLayout clExerciseDetails;

  @NonNull
  public final AppCompatImageView ivAltExs;

  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final AppCompatTextView tvExerciseName;

  @NonNull
  public final AppCompatTextView tvNotes;

  @NonNull
  public final AppCompatTextView tvRepsWeight;

  @NonNull
  public final AppCompatTextView tvSetText;

  @NonNull
  public final AppCompatTextView tvTempo;

  private ExerciseInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExerciseDetails, @NonNull AppCompatImageView ivAltExs,
      @NonNull AppCompatImageView ivDropDown, @NonNull AppCompatTextView tvExerciseName,
      @NonNull AppCompatTextView tvNotes, @NonNull AppCompatTextView tvRepsWeight,
      @NonNull AppCompatTextView tvSetText, @NonNull AppCompatTextView tvTempo) {
    this.rootView = rootView;
    this.clExerciseDetails = clExerciseDetails;
    this.ivAltExs = ivAltExs;
    this.ivDropDown = ivDropDown;
    this.tvExerciseName = tvExerciseName;
    this.tvNotes = tvNotes;
    this.tvRepsWeight = tvRepsWeight;
    this.tvSetText = tvSetText;
    this.tvTempo = tvTempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExerciseInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root while attaching stays a separate
    // step. With attachToParent true and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.exercise_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseInfoLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, ahead of every missing-view check.
      ConstraintLayout clExerciseDetails = (ConstraintLayout) rootView;

      id = R.id.ivAltExs;
      // findChildViewById is generic; a view of another class under this id fails with
      // ClassCastException at this assignment instead of breaking out.
      AppCompatImageView ivAltExs = ViewBindings.findChildViewById(rootView, id);
      if (ivAltExs == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      AppCompatImageView ivDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDown == null) {
        break missingId;
      }

      id = R.id.tvExerciseName;
      AppCompatTextView tvExerciseName = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseName == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      AppCompatTextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tvRepsWeight;
      AppCompatTextView tvRepsWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsWeight == null) {
        break missingId;
      }

      id = R.id.tvSetText;
      AppCompatTextView tvSetText = ViewBindings.findChildViewById(rootView, id);
      if (tvSetText == null) {
        break missingId;
      }

      id = R.id.tvTempo;
      AppCompatTextView tvTempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTempo == null) {
        break missingId;
      }

      // The root is cast a second time here and yields the same object already held in
      // clExerciseDetails.
      return new ExerciseInfoLayoutBinding((ConstraintLayout) rootView, clExerciseDetails,
          ivAltExs, ivDropDown, tvExerciseName, tvNotes, tvRepsWeight, tvSetText, tvTempo);
    }
    // For example, if ivDropDown is present but tvExerciseName is not, id was last set to
    // R.id.tvExerciseName, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
