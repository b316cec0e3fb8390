/*
 * Binds the item_workout_summary_footer layout, a ConstraintLayout root with two FDButton
 * children, to final typed fields. Both inflate overloads end in bind, which finds each button by
 * id and throws with the resource name of the first one it cannot find.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

public final class ItemWorkoutSummaryFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnShareAStory;

  @NonNull
  public final FDButton tvDone;

  private ItemWorkoutSummaryFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton btnShareAStory, @NonNull FDButton tvDone) {
    this.rootView = rootView;
    this.btnShareAStory = btnShareAStory;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutSummaryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutSummaryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it separately below, and only
    // when asked.
    View root = inflater.inflate(R.layout.item_workout_summary_footer, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutSummaryFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The share button is checked before the done button, so when both are missing the error
      // names btn_share_a_story.
      id = R.id.btn_share_a_story;
      FDButton btnShareAStory = ViewBindings.findChildViewById(rootView, id);
      if (btnShareAStory == null) {
        break missingId;
      }

      id = R.id.tv_done;
      FDButton tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new ItemWorkoutSummaryFooterBinding((ConstraintLayout) rootView, btnShareAStory,
          tvDone);
    }
    // Reached only through a break, so id holds the first unresolved view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
