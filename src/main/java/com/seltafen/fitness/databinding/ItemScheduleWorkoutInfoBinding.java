/*
 * Gives typed access to the schedule workout-info row. Its children are an image holder, a rounded
 * icon, lock and complete indicators, three texts and a selection background. inflate always ends
 * in bind. bind resolves nine children in a fixed order, treats the root as layoutParent, and
 * throws on the first child it cannot find. A caller gets either a binding in which every field is
 * set or no binding at all.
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
import com.seltafen.fitness.views.FBRoundedImageView;
import com.google.android.material.card.MaterialCardView;

public final class ItemScheduleWorkoutInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final AppCompatImageView ivComplete;

  @NonNull
  public final FBRoundedImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final MaterialCardView mcComplete;

  @NonNull
  public final AppCompatTextView tvDayTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vSelectedBg;

  /**
   * The constructor is private, so bind's checks are the only route in. Each argument has already
   * been confirmed non-null.
   */
  private ItemScheduleWorkoutInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView holderImage, @NonNull AppCompatImageView ivComplete,
      @NonNull FBRoundedImageView ivIcon, @NonNull AppCompatImageView ivLock,
      @NonNull ConstraintLayout layoutParent, @NonNull MaterialCardView mcComplete,
      @NonNull AppCompatTextView tvDayTitle, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull View vSelectedBg) {
    this.rootView = rootView;
    this.holderImage = holderImage;
    this.ivComplete = ivComplete;
    this.ivIcon = ivIcon;
    this.ivLock = ivLock;
    this.layoutParent = layoutParent;
    this.mcComplete = mcComplete;
    this.tvDayTitle = tvDayTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vSelectedBg = vSelectedBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleWorkoutInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleWorkoutInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false so the returned view is the item root. Adding it by hand afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_schedule_workout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleWorkoutInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. For example, a layout lacking
    // both ivLock and tvTitle reports only ivLock, and tvTitle's absence shows up only after
    // ivLock is restored.
    missingId: {
      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      AppCompatImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      // The generic result is cast to FBRoundedImageView on assignment, so a view of another class
      // with this id throws ClassCastException.
      FBRoundedImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // The cast comes after four successful lookups, so a wrong root type is reported only once
      // those views exist.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.mcComplete;
      MaterialCardView mcComplete = ViewBindings.findChildViewById(rootView, id);
      if (mcComplete == null) {
        break missingId;
      }

      id = R.id.tvDayTitle;
      AppCompatTextView tvDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vSelectedBg;
      View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBg == null) {
        break missingId;
      }

      // Control reaches this line only when all nine lookups succeeded. rootView is cast again
      // here, and it is the same object as layoutParent.
      return new ItemScheduleWorkoutInfoBinding((ConstraintLayout) rootView, holderImage, ivComplete,
          ivIcon, ivLock, layoutParent, mcComplete, tvDayTitle, tvSubTitle, tvTitle, vSelectedBg);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
