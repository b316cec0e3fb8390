/*
 * Gives typed access to the single vCardSeparator view of the workout_detail_card_seperator
 * layout, under a ConstraintLayout root. inflate creates the tree and passes it to bind, which
 * checks that the separator exists before building the immutable binding. When it is missing, bind
 * throws with its resource name.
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

public final class WorkoutDetailCardSeperatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View vCardSeparator;

  private WorkoutDetailCardSeperatorBinding(@NonNull ConstraintLayout rootView, @NonNull View vCardSeparator) {
    this.rootView = rootView;
    this.vCardSeparator = vCardSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; with attachToParent true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.workout_detail_card_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vCardSeparator;
      // Declared as plain View, so only a missing id can fail this lookup; the view's class never
      // causes a cast failure here.
      View vCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vCardSeparator == null) {
        break missingId;
      }

      // Reached only when vCardSeparator was found. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new WorkoutDetailCardSeperatorBinding((ConstraintLayout) rootView, vCardSeparator);
    }
    // id can only be vCardSeparator here, since it is the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
