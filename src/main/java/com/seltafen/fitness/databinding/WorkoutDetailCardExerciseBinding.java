/*
 * Gives typed access to fifteen views of the workout_detail_card_exercise layout, among them an
 * FDButton, a nested ConstraintLayout, image views, text views and several plain Views. The
 * inflate overloads create the tree and call bind. bind checks every child in a fixed order, with
 * altCTA first and vSelectedBg last. It builds the binding only when all fifteen are present, so
 * callers can use any field without a null check. A missing view stops the sequence at once and is
 * reported by its resource name.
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

public final class WorkoutDetailCardExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton altCTA;

  @NonNull
  public final View bVerticalBar;

  /**
   * A nested ConstraintLayout found by id inside the tree; it is a separate view from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clExerciseLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSelectedIcon;

  @NonNull
  public final View selectedBg;

  @NonNull
  public final View tVerticalBar;

  @NonNull
  public final AppCompatTextView tvExerciseName;

  @NonNull
  public final AppCompatTextView tvExerciseReps;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final View vSelectedBg;

  /**
   * Private and called only from bind, after all fifteen lookups returned non-null. The argument
   * order must match the order in which bind passes its locals.
   */
  private WorkoutDetailCardExerciseBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton altCTA, @NonNull View bVerticalBar, @NonNull ConstraintLayout clExerciseLayout, @NonNull View divider, @NonNull MaterialCardView holderImage, @NonNull LinearLayout iconContainer, @NonNull AppCompatImageView infoIcon, @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivSelectedIcon, @NonNull View selectedBg, @NonNull View tVerticalBar, @NonNull AppCompatTextView tvExerciseName, @NonNull AppCompatTextView tvExerciseReps, @NonNull AppCompatTextView tvLabel, @NonNull View vSelectedBg) {
    this.rootView = rootView;
    this.altCTA = altCTA;
    this.bVerticalBar = bVerticalBar;
    this.clExerciseLayout = clExerciseLayout;
    this.divider = divider;
    this.holderImage = holderImage;
    this.iconContainer = iconContainer;
    this.infoIcon = infoIcon;
    this.ivIcon = ivIcon;
    this.ivSelectedIcon = ivSelectedIcon;
    this.selectedBg = selectedBg;
    this.tVerticalBar = tVerticalBar;
    this.tvExerciseName = tvExerciseName;
    this.tvExerciseReps = tvExerciseReps;
    this.tvLabel = tvLabel;
    this.vSelectedBg = vSelectedBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. When attachToParent is true, parent
    // must be non-null, and the root is added before bind, so it stays attached even if bind
    // throws.
    View root = inflater.inflate(R.layout.workout_detail_card_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it holds the id that failed, not an earlier
    // one.
    int id;
    // Every failed lookup breaks out of this block and falls through to the throw; the return
    // inside is the only way out on success.
    missingId: {
      id = R.id.altCTA;
      // The result is cast to FDButton. A view of another class with id altCTA throws
      // ClassCastException, which is a different failure from the missing-id message below.
      FDButton altCTA = ViewBindings.findChildViewById(rootView, id);
      if (altCTA == null) {
        break missingId;
      }

      id = R.id.bVerticalBar;
      // Declared as plain View, so any view class with this id is accepted; the same holds for
      // divider, selectedBg, tVerticalBar and vSelectedBg.
      View bVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (bVerticalBar == null) {
        break missingId;
      }

      id = R.id.clExerciseLayout;
      ConstraintLayout clExerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (clExerciseLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.holderImage;
      // If holderImage and tvLabel are both absent, the block breaks here with id set to
      // holderImage, so only holderImage is reported. tvLabel is reported on a later run, once
      // holderImage exists.
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      // ShapeableImageView is the required type here, while infoIcon and ivSelectedIcon only need
      // to be AppCompatImageView.
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelectedIcon;
      AppCompatImageView ivSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedIcon == null) {
        break missingId;
      }

      id = R.id.selectedBg;
      View selectedBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedBg == null) {
        break missingId;
      }

      id = R.id.tVerticalBar;
      View tVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (tVerticalBar == null) {
        break missingId;
      }

      id = R.id.tvExerciseName;
      AppCompatTextView tvExerciseName = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseName == null) {
        break missingId;
      }

      id = R.id.tvExerciseReps;
      AppCompatTextView tvExerciseReps = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseReps == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.vSelectedBg;
      // Last of the fifteen lookups; reaching the return means every one of them succeeded.
      View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBg == null) {
        break missingId;
      }

      // The root cast runs last, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException only after all children were found.
      return new WorkoutDetailCardExerciseBinding((ConstraintLayout) rootView, altCTA, bVerticalBar, clExerciseLayout, divider, holderImage, iconContainer, infoIcon, ivIcon, ivSelectedIcon, selectedBg, tVerticalBar, tvExerciseName, tvExerciseReps, tvLabel, vSelectedBg);
    }
    // Resources.getResourceName returns package:type/entry, for example a name ending in
    // id/vSelectedBg when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
