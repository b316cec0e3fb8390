/*
 * Binds the item_workout_summary_header layout, a ConstraintLayout root, to final typed fields for
 * its fourteen child views. These include background and blur views, a done icon, a sync button
 * with its container, and three text/value pairs for calories burnt, duration and heart rate. Both
 * inflate overloads produce the view tree and pass it to bind. bind looks up each child in
 * declaration order and either builds the binding or throws naming the first id that is missing.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;

public final class ItemWorkoutSummaryHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot and never exposed as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgSummaryView;

  /**
   * blurImageBg and blurImageBgView must both resolve, and with different types: an
   * AppCompatImageView and the app's RealtimeBlurView.
   */
  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivWorkoutDone;

  @NonNull
  public final ConstraintLayout layoutValues;

  /**
   * syncCalories and syncCaloriesContainer are separate ids, so bind requires both the button and
   * its FrameLayout.
   */
  @NonNull
  public final FDButton syncCalories;

  @NonNull
  public final FrameLayout syncCaloriesContainer;

  /**
   * The metric fields come in text/value pairs, each pair bound in text-then-value order.
   */
  @NonNull
  public final AppCompatTextView tvCaloriesBurntText;

  @NonNull
  public final AppCompatTextView tvCaloriesBurntValue;

  @NonNull
  public final AppCompatTextView tvDurationText;

  @NonNull
  public final AppCompatTextView tvDurationValue;

  @NonNull
  public final AppCompatTextView tvHeartRateText;

  @NonNull
  public final AppCompatTextView tvHeartRateValue;

  /**
   * Only bind calls this, after every view has passed its null check.
   */
  private ItemWorkoutSummaryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgSummaryView, @NonNull AppCompatImageView blurImageBg,
      @NonNull RealtimeBlurView blurImageBgView, @NonNull View divider,
      @NonNull AppCompatImageView ivWorkoutDone, @NonNull ConstraintLayout layoutValues,
      @NonNull FDButton syncCalories, @NonNull FrameLayout syncCaloriesContainer,
      @NonNull AppCompatTextView tvCaloriesBurntText,
      @NonNull AppCompatTextView tvCaloriesBurntValue, @NonNull AppCompatTextView tvDurationText,
      @NonNull AppCompatTextView tvDurationValue, @NonNull AppCompatTextView tvHeartRateText,
      @NonNull AppCompatTextView tvHeartRateValue) {
    this.rootView = rootView;
    this.bgSummaryView = bgSummaryView;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.divider = divider;
    this.ivWorkoutDone = ivWorkoutDone;
    this.layoutValues = layoutValues;
    this.syncCalories = syncCalories;
    this.syncCaloriesContainer = syncCaloriesContainer;
    this.tvCaloriesBurntText = tvCaloriesBurntText;
    this.tvCaloriesBurntValue = tvCaloriesBurntValue;
    this.tvDurationText = tvDurationText;
    this.tvDurationValue = tvDurationValue;
    this.tvHeartRateText = tvHeartRateText;
    this.tvHeartRateValue = tvHeartRateValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ItemWorkoutSummaryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutSummaryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the returned root is the header view, not
    // the parent.
    View root = inflater.inflate(R.layout.item_workout_summary_header, parent, false);
    // The parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutSummaryHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // A break anywhere in this block skips the return and falls through to the exception below,
    // with id still set to the view that failed.
    missingId: {
      // The lookup searches below the root, so a child needs an id that is unique within this
      // layout for the right view to be found.
      id = R.id.bg_summary_view;
      View bgSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (bgSummaryView == null) {
        break missingId;
      }

      id = R.id.blurImageBg;
      AppCompatImageView blurImageBg = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBg == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      // A view with this id that is not a RealtimeBlurView throws a ClassCastException at this
      // assignment instead of taking the missing-view path.
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivWorkoutDone;
      AppCompatImageView ivWorkoutDone = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkoutDone == null) {
        break missingId;
      }

      id = R.id.layoutValues;
      ConstraintLayout layoutValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutValues == null) {
        break missingId;
      }

      id = R.id.syncCalories;
      FDButton syncCalories = ViewBindings.findChildViewById(rootView, id);
      if (syncCalories == null) {
        break missingId;
      }

      id = R.id.syncCaloriesContainer;
      FrameLayout syncCaloriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncCaloriesContainer == null) {
        break missingId;
      }

      id = R.id.tvCaloriesBurntText;
      AppCompatTextView tvCaloriesBurntText = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesBurntText == null) {
        break missingId;
      }

      id = R.id.tvCaloriesBurntValue;
      AppCompatTextView tvCaloriesBurntValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesBurntValue == null) {
        break missingId;
      }

      id = R.id.tvDurationText;
      AppCompatTextView tvDurationText = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationText == null) {
        break missingId;
      }

      id = R.id.tvDurationValue;
      AppCompatTextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tvHeartRateText;
      AppCompatTextView tvHeartRateText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRateText == null) {
        break missingId;
      }

      id = R.id.tvHeartRateValue;
      AppCompatTextView tvHeartRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRateValue == null) {
        break missingId;
      }

      // The unchecked ConstraintLayout cast means a different root type fails here, after all
      // fourteen children were found.
      return new ItemWorkoutSummaryHeaderBinding((ConstraintLayout) rootView, bgSummaryView,
          blurImageBg, blurImageBgView, divider, ivWorkoutDone, layoutValues, syncCalories,
          syncCaloriesContainer, tvCaloriesBurntText, tvCaloriesBurntValue, tvDurationText,
          tvDurationValue, tvHeartRateText, tvHeartRateValue);
    }
    // For example, if every view up to tvDurationValue resolves but tvHeartRateText does not, the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
