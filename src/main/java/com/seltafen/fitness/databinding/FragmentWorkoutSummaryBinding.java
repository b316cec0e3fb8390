/*
 * Gives typed access to the views of the workout summary screen. Either inflate overload turns the
 * layout resource into views and then calls bind. bind looks up each of the twenty-five required
 * child views by id beneath the root and passes them, together with the root, to the private
 * constructor. A binding is returned only when every field is non-null; if any view is absent,
 * bind throws instead. All fields are final, so one binding holds one fixed set of view references
 * for the life of that view tree.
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
import com.google.android.material.slider.Slider;

/**
 * Implements ViewBinding, whose single requirement is getRoot, so code written against that
 * interface can reach the root without knowing this layout.
 */
public final class FragmentWorkoutSummaryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and is reached only through getRoot, and bind
   * requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgSummaryView;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final FDButton btnShareAStory;

  @NonNull
  public final View divider;

  @NonNull
  public final Slider feedbackSlider;

  @NonNull
  public final AppCompatImageView ivBackground;

  /**
   * Held as an FDButton, so the assignment in bind fails with ClassCastException if the view with
   * this id is declared as any other type in the layout.
   */
  @NonNull
  public final FDButton ivEdit;

  @NonNull
  public final FDButton ivRpeInfo;

  @NonNull
  public final AppCompatImageView ivWorkoutDone;

  @NonNull
  public final ConstraintLayout layoutAction;

  @NonNull
  public final ConstraintLayout layoutSlider;

  @NonNull
  public final ConstraintLayout layoutValues;

  @NonNull
  public final AppCompatTextView summaryHeading;

  @NonNull
  public final FDButton syncCalories;

  @NonNull
  public final FrameLayout syncCaloriesContainer;

  @NonNull
  public final AppCompatTextView tvCaloriesBurntText;

  @NonNull
  public final AppCompatTextView tvCaloriesBurntValue;

  @NonNull
  public final FDButton tvDone;

  @NonNull
  public final AppCompatTextView tvDurationText;

  @NonNull
  public final AppCompatTextView tvDurationValue;

  @NonNull
  public final AppCompatTextView tvFeedbackText;

  @NonNull
  public final AppCompatTextView tvHeartRateText;

  @NonNull
  public final AppCompatTextView tvHeartRateValue;

  @NonNull
  public final AppCompatTextView tvReview;

  @NonNull
  public final AppCompatTextView tvWorkoutFeedbackText;

  /**
   * Private, so instances come only from bind, directly or through inflate, after every argument
   * has passed its null check. Many parameters share a type, so swapped arguments would still
   * compile; the argument order in bind must match this list exactly.
   */
  private FragmentWorkoutSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgSummaryView, @NonNull RealtimeBlurView blurImageBgView,
      @NonNull FDButton btnShareAStory, @NonNull View divider, @NonNull Slider feedbackSlider,
      @NonNull AppCompatImageView ivBackground, @NonNull FDButton ivEdit,
      @NonNull FDButton ivRpeInfo, @NonNull AppCompatImageView ivWorkoutDone,
      @NonNull ConstraintLayout layoutAction, @NonNull ConstraintLayout layoutSlider,
      @NonNull ConstraintLayout layoutValues, @NonNull AppCompatTextView summaryHeading,
      @NonNull FDButton syncCalories, @NonNull FrameLayout syncCaloriesContainer,
      @NonNull AppCompatTextView tvCaloriesBurntText,
      @NonNull AppCompatTextView tvCaloriesBurntValue, @NonNull FDButton tvDone,
      @NonNull AppCompatTextView tvDurationText, @NonNull AppCompatTextView tvDurationValue,
      @NonNull AppCompatTextView tvFeedbackText, @NonNull AppCompatTextView tvHeartRateText,
      @NonNull AppCompatTextView tvHeartRateValue, @NonNull AppCompatTextView tvReview,
      @NonNull AppCompatTextView tvWorkoutFeedbackText) {
    this.rootView = rootView;
    this.bgSummaryView = bgSummaryView;
    this.blurImageBgView = blurImageBgView;
    this.btnShareAStory = btnShareAStory;
    this.divider = divider;
    this.feedbackSlider = feedbackSlider;
    this.ivBackground = ivBackground;
    this.ivEdit = ivEdit;
    this.ivRpeInfo = ivRpeInfo;
    this.ivWorkoutDone = ivWorkoutDone;
    this.layoutAction = layoutAction;
    this.layoutSlider = layoutSlider;
    this.layoutValues = layoutValues;
    this.summaryHeading = summaryHeading;
    this.syncCalories = syncCalories;
    this.syncCaloriesContainer = syncCaloriesContainer;
    this.tvCaloriesBurntText = tvCaloriesBurntText;
    this.tvCaloriesBurntValue = tvCaloriesBurntValue;
    this.tvDone = tvDone;
    this.tvDurationText = tvDurationText;
    this.tvDurationValue = tvDurationValue;
    this.tvFeedbackText = tvFeedbackText;
    this.tvHeartRateText = tvHeartRateText;
    this.tvHeartRateValue = tvHeartRateValue;
    this.tvReview = tvReview;
    this.tvWorkoutFeedbackText = tvWorkoutFeedbackText;
  }

  /**
   * Returns the same view that bind received, which is the top of the inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes have no container to build
   * LayoutParams from, and the result is never attached.
   */
  @NonNull
  public static FragmentWorkoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. attachToRoot
    // is always false, so inflate returns the layout's own root rather than the parent, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_workout_summary, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose root is a ConstraintLayout holding all the required
   * ids. It checks ids in field order and stops at the first absent one. For example, if the first
   * four views exist but feedbackSlider does not, id holds the feedbackSlider id when the block is
   * left, and the later ids are never looked up.
   */
  @NonNull
  public static FragmentWorkoutSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The block can only be left by a break, because its last statement returns; so the code after
    // it runs only when a view is missing.
    missingId: {
      id = R.id.bgSummaryView;
      // findChildViewById returns null rather than throwing when no view below the root has the
      // id, which is why each result is checked before the next lookup.
      View bgSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (bgSummaryView == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.btn_share_a_story;
      FDButton btnShareAStory = ViewBindings.findChildViewById(rootView, id);
      if (btnShareAStory == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.feedbackSlider;
      Slider feedbackSlider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSlider == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      FDButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivRpeInfo;
      FDButton ivRpeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivRpeInfo == null) {
        break missingId;
      }

      id = R.id.ivWorkoutDone;
      AppCompatImageView ivWorkoutDone = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkoutDone == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      ConstraintLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layoutSlider;
      ConstraintLayout layoutSlider = ViewBindings.findChildViewById(rootView, id);
      if (layoutSlider == null) {
        break missingId;
      }

      id = R.id.layoutValues;
      ConstraintLayout layoutValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutValues == null) {
        break missingId;
      }

      id = R.id.summaryHeading;
      AppCompatTextView summaryHeading = ViewBindings.findChildViewById(rootView, id);
      if (summaryHeading == null) {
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

      id = R.id.tvDone;
      FDButton tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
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

      id = R.id.tvFeedbackText;
      AppCompatTextView tvFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackText == null) {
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

      id = R.id.tvReview;
      AppCompatTextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      // Last id checked; the constructor is reached only once this view is found too.
      id = R.id.tv_workout_feedback_text;
      AppCompatTextView tvWorkoutFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutFeedbackText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even when every child view was found.
      return new FragmentWorkoutSummaryBinding((ConstraintLayout) rootView, bgSummaryView,
          blurImageBgView, btnShareAStory, divider, feedbackSlider, ivBackground, ivEdit, ivRpeInfo,
          ivWorkoutDone, layoutAction, layoutSlider, layoutValues, summaryHeading, syncCalories,
          syncCaloriesContainer, tvCaloriesBurntText, tvCaloriesBurntValue, tvDone, tvDurationText,
          tvDurationValue, tvFeedbackText, tvHeartRateText, tvHeartRateValue, tvReview,
          tvWorkoutFeedbackText);
    }
    // Turns the numeric id back into its resource name, of the form package:id/tvReview when
    // tvReview was the first view missing, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
