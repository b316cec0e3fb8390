/*
 * Gives typed access to six views of the workout_detail_card_header layout: an image action, three
 * text views, a plain bar View and another image view. The inflate overloads create the tree and
 * pass its root to bind. bind looks the children up in a fixed order and builds the immutable
 * binding only when all of them are found; otherwise it throws with the resource name of the first
 * missing one.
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

public final class WorkoutDetailCardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCta;

  @NonNull
  public final AppCompatTextView tvRepsCount;

  @NonNull
  public final AppCompatTextView tvRepsText;

  @NonNull
  public final AppCompatTextView tvType;

  @NonNull
  public final View vBar;

  @NonNull
  public final AppCompatImageView workoutDarkDot;

  /**
   * Private, so every instance comes from bind with all six views already checked to be non-null.
   */
  private WorkoutDetailCardHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivCta, @NonNull AppCompatTextView tvRepsCount, @NonNull AppCompatTextView tvRepsText, @NonNull AppCompatTextView tvType, @NonNull View vBar, @NonNull AppCompatImageView workoutDarkDot) {
    this.rootView = rootView;
    this.ivCta = ivCta;
    this.tvRepsCount = tvRepsCount;
    this.tvRepsText = tvRepsText;
    this.tvType = tvType;
    this.vBar = vBar;
    this.workoutDarkDot = workoutDarkDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes are not resolved against a parent, and the root
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below does that when requested, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.workout_detail_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the thrown message can name it.
    int id;
    missingId: {
      id = R.id.ivCta;
      // Searches the descendants of rootView, and the result is cast to AppCompatImageView, so a
      // view of another class with this id throws ClassCastException.
      AppCompatImageView ivCta = ViewBindings.findChildViewById(rootView, id);
      if (ivCta == null) {
        break missingId;
      }

      id = R.id.tvRepsCount;
      AppCompatTextView tvRepsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsCount == null) {
        break missingId;
      }

      id = R.id.tvRepsText;
      AppCompatTextView tvRepsText = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsText == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.vBar;
      // vBar is declared as plain View, so any view class carrying this id satisfies the lookup.
      View vBar = ViewBindings.findChildViewById(rootView, id);
      if (vBar == null) {
        break missingId;
      }

      id = R.id.workoutDarkDot;
      AppCompatImageView workoutDarkDot = ViewBindings.findChildViewById(rootView, id);
      // When, for example, tvType and workoutDarkDot are both absent, the sequence already stopped
      // at tvType, so workoutDarkDot is not reported on this call.
      if (workoutDarkDot == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws.
      return new WorkoutDetailCardHeaderBinding((ConstraintLayout) rootView, ivCta, tvRepsCount, tvRepsText, tvType, vBar, workoutDarkDot);
    }
    // getResourceName gives the package:type/entry form, such as a name ending in id/tvRepsCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
