/*
 * Gives typed access to the views of the fragment_rest layout. One of these views is an included
 * layout that is exposed as its own binding, ExerciseInfoLayoutBinding, rather than as a plain
 * view. bind finds each required view in order, builds the nested binding as soon as its root view
 * is found, and then constructs this binding. A missing ID ends in a NullPointerException that
 * carries the resource name. restLayout and getRoot both return the layout root.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class FragmentRestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included layout, not the included view itself. Callers reach
   * its children through this object.
   */
  @NonNull
  public final ExerciseInfoLayoutBinding exerciseDetails;

  @NonNull
  public final ConstraintLayout nextExerciseCard;

  /**
   * Must exist in the layout alongside nextExerciseCard, because bind requires both.
   */
  @NonNull
  public final ConstraintLayout nextExerciseCardInner;

  @NonNull
  public final LinearLayoutCompat restContent;

  /**
   * Refers to the same object as rootView, taken by cast rather than by ID.
   */
  @NonNull
  public final ConstraintLayout restLayout;

  @NonNull
  public final AppCompatTextView restSetTitle;

  @NonNull
  public final AppCompatTextView restTitle;

  @NonNull
  public final AppCompatTextView tvNotes;

  @NonNull
  public final AppCompatTextView tvRestTimer;

  @NonNull
  public final View videoView;

  private FragmentRestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExerciseInfoLayoutBinding exerciseDetails,
      @NonNull ConstraintLayout nextExerciseCard,
      @NonNull ConstraintLayout nextExerciseCardInner, @NonNull LinearLayoutCompat restContent,
      @NonNull ConstraintLayout restLayout, @NonNull AppCompatTextView restSetTitle,
      @NonNull AppCompatTextView restTitle, @NonNull AppCompatTextView tvNotes,
      @NonNull AppCompatTextView tvRestTimer, @NonNull View videoView) {
    this.rootView = rootView;
    this.exerciseDetails = exerciseDetails;
    this.nextExerciseCard = nextExerciseCard;
    this.nextExerciseCardInner = nextExerciseCardInner;
    this.restContent = restContent;
    this.restLayout = restLayout;
    this.restSetTitle = restSetTitle;
    this.restTitle = restTitle;
    this.tvNotes = tvNotes;
    this.tvRestTimer = tvRestTimer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is not attached during inflation, so the value returned here is the fragment's
    // own root. That root is what bind expects.
    View root = inflater.inflate(R.layout.fragment_rest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path with id
    // already naming the missing view.
    missingId: {
      id = R.id.exerciseDetails;
      View exerciseDetails = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDetails == null) {
        break missingId;
      }
      // The nested binding is created before the remaining views are checked. Any exception thrown
      // from that bind therefore surfaces here, ahead of the checks for nextExerciseCard and the
      // views after it.
      ExerciseInfoLayoutBinding binding_exerciseDetails = ExerciseInfoLayoutBinding.bind(exerciseDetails);

      id = R.id.nextExerciseCard;
      ConstraintLayout nextExerciseCard = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseCard == null) {
        break missingId;
      }

      id = R.id.nextExerciseCardInner;
      ConstraintLayout nextExerciseCardInner = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseCardInner == null) {
        break missingId;
      }

      id = R.id.restContent;
      LinearLayoutCompat restContent = ViewBindings.findChildViewById(rootView, id);
      if (restContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException before
      // restSetTitle is looked up.
      ConstraintLayout restLayout = (ConstraintLayout) rootView;

      id = R.id.restSetTitle;
      AppCompatTextView restSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (restSetTitle == null) {
        break missingId;
      }

      id = R.id.restTitle;
      AppCompatTextView restTitle = ViewBindings.findChildViewById(rootView, id);
      if (restTitle == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      AppCompatTextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tvRestTimer;
      AppCompatTextView tvRestTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvRestTimer == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The field is declared only as View, so no cast applies here and any view class under this
      // ID is accepted.
      View videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentRestBinding((ConstraintLayout) rootView, binding_exerciseDetails,
          nextExerciseCard, nextExerciseCardInner, restContent, restLayout, restSetTitle,
          restTitle, tvNotes, tvRestTimer, videoView);
    }
    // The numeric ID is turned into its resource name so the exception message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
