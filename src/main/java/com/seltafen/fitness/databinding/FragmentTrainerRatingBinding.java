/*
 * Inflates fragment_trainer_rating, or binds a root that already exists, and exposes a back
 * button, a title text, a rating bar, a review text field and a submit button. bind looks these up
 * in a fixed order (ivBack, tvTrainerTitle, rbRating, tvReview, btnSubmit) and stops at the first
 * one missing, throwing a NullPointerException with that view's resource name. Only after all five
 * are found is the root cast to ConstraintLayout and the private constructor run, so every public
 * field is non-null for the life of the binding. The binding holds only references; reading the
 * rating or the review text is left to callers.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * View binding for fragment_trainer_rating.
 */
public final class FragmentTrainerRatingBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>ivBack</code> */
  @NonNull
  public final FDButton ivBack;

  /** References the view with id <code>tvTrainerTitle</code> */
  @NonNull
  public final AppCompatTextView tvTrainerTitle;

  /** References the view with id <code>rbRating</code> */
  @NonNull
  public final AppCompatRatingBar rbRating;

  /** References the view with id <code>tvReview</code> */
  @NonNull
  public final AppCompatEditText tvReview;

  /** References the view with id <code>btnSubmit</code> */
  @NonNull
  public final FDButton btnSubmit;

  /**
   * Private; bind is its only caller and passes views it has already checked for null.
   */
  private FragmentTrainerRatingBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton ivBack, @NonNull AppCompatTextView tvTrainerTitle, @NonNull AppCompatRatingBar rbRating, @NonNull AppCompatEditText tvReview, @NonNull FDButton btnSubmit) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTrainerTitle = tvTrainerTitle;
    this.rbRating = rbRating;
    this.tvReview = tvReview;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainerRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainerRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new root rather than parent,
    // which is the view bind needs. The addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trainer_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainerRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before it searches, so if ivBack and btnSubmit were both absent
      // the message would name ivBack, the first in this order.
      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTrainerTitle;
      AppCompatTextView tvTrainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainerTitle == null) {
        break missingId;
      }

      id = R.id.rbRating;
      AppCompatRatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.tvReview;
      // The generic result of findChildViewById is cast to the declared type on assignment. A
      // different widget class under tvReview therefore fails with ClassCastException, not with
      // the missing-view error.
      AppCompatEditText tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      FDButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new FragmentTrainerRatingBinding((ConstraintLayout) rootView, ivBack, tvTrainerTitle, rbRating, tvReview, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
