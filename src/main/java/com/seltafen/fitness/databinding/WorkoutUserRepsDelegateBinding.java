/*
 * Gives typed access to twelve views of the workout_user_reps_delegate layout: an FDButton, a
 * nested ConstraintLayout, two LinearLayouts, an image card with two image views, two text views
 * and three plain Views. inflate creates the tree and passes it to bind. bind checks every child
 * in a fixed order, with addBtn first and vVerticalBar last. It builds the binding only when all
 * twelve exist, so each field is non-null for callers, and the first missing view is reported by
 * name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.seltafen.fitness.views.FDButton;

public final class WorkoutUserRepsDelegateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton addBtn;

  /**
   * A nested ConstraintLayout found by id; it is a distinct view from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clExerciseLayout;

  /**
   * The name starts with cl, but the view is typed and cast as a LinearLayout.
   */
  @NonNull
  public final LinearLayout clUserRepsLayout;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSelectedIcon;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final View tVerticalBar;

  @NonNull
  public final AppCompatTextView tvExerciseReps;

  @NonNull
  public final AppCompatTextView tvExerciseType;

  @NonNull
  public final View vSelectedBg;

  @NonNull
  public final View vVerticalBar;

  /**
   * Private and called only from bind. Its argument order must match the order of the locals bind
   * passes, or views would land in the wrong fields.
   */
  private WorkoutUserRepsDelegateBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton addBtn, @NonNull ConstraintLayout clExerciseLayout, @NonNull LinearLayout clUserRepsLayout, @NonNull MaterialCardView holderImage, @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivSelectedIcon, @NonNull LinearLayout layoutContainer, @NonNull View tVerticalBar, @NonNull AppCompatTextView tvExerciseReps, @NonNull AppCompatTextView tvExerciseType, @NonNull View vSelectedBg, @NonNull View vVerticalBar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.clExerciseLayout = clExerciseLayout;
    this.clUserRepsLayout = clUserRepsLayout;
    this.holderImage = holderImage;
    this.ivIcon = ivIcon;
    this.ivSelectedIcon = ivSelectedIcon;
    this.layoutContainer = layoutContainer;
    this.tVerticalBar = tVerticalBar;
    this.tvExerciseReps = tvExerciseReps;
    this.tvExerciseType = tvExerciseType;
    this.vSelectedBg = vSelectedBg;
    this.vVerticalBar = vVerticalBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the inflater never attaches. The root is added before
    // bind, so if bind throws, it remains inside parent.
    View root = inflater.inflate(R.layout.workout_user_reps_delegate, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that could not be found.
    int id;
    // Any break exits this block and reaches the throw; only the return at its end leaves bind
    // normally.
    missingId: {
      id = R.id.addBtn;
      // The result is cast to FDButton, so a view of another class with id addBtn throws
      // ClassCastException rather than the missing-id exception.
      FDButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.clExerciseLayout;
      ConstraintLayout clExerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (clExerciseLayout == null) {
        break missingId;
      }

      id = R.id.clUserRepsLayout;
      // Must be a LinearLayout in the layout, since the found view is cast to that type.
      LinearLayout clUserRepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clUserRepsLayout == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelectedIcon;
      AppCompatImageView ivSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedIcon == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      // If layoutContainer and tvExerciseType are both absent, the sequence stops here, so only
      // layoutContainer is named; tvExerciseType is reported on a later run.
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tVerticalBar;
      // tVerticalBar, vSelectedBg and vVerticalBar are plain Views, so only a missing id can fail
      // their lookups.
      View tVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (tVerticalBar == null) {
        break missingId;
      }

      id = R.id.tvExerciseReps;
      AppCompatTextView tvExerciseReps = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseReps == null) {
        break missingId;
      }

      id = R.id.tvExerciseType;
      AppCompatTextView tvExerciseType = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseType == null) {
        break missingId;
      }

      id = R.id.vSelectedBg;
      View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBg == null) {
        break missingId;
      }

      id = R.id.vVerticalBar;
      View vVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalBar == null) {
        break missingId;
      }

      // The root cast runs after all twelve children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new WorkoutUserRepsDelegateBinding((ConstraintLayout) rootView, addBtn, clExerciseLayout, clUserRepsLayout, holderImage, ivIcon, ivSelectedIcon, layoutContainer, tVerticalBar, tvExerciseReps, tvExerciseType, vSelectedBg, vVerticalBar);
    }
    // getResourceName returns package:type/entry, so a missing addBtn gives a message ending in
    // id/addBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
