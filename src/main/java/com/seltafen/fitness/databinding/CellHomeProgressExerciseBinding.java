/*
 * Binds the cell_home_progress_exercise layout, a MaterialCardView root with two FDButtons, an
 * image, two ConstraintLayout containers and five text views. Callers either inflate the layout or
 * pass an inflated root to bind. bind takes the card from the root by cast and then looks up the
 * other ten children in a fixed order. The first lookup that returns null stops the sequence and
 * is reported by resource name. Otherwise the private constructor stores every reference, and none
 * of them is null afterwards.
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
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class CellHomeProgressExerciseBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the root card itself; getRoot returns this same object.
   */
  @NonNull
  public final MaterialCardView cvExercise;

  /**
   * Both ivAdd and ivBookmark are FDButton instances; a view of another class under these IDs
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final FDButton ivAdd;

  @NonNull
  public final FDButton ivBookmark;

  @NonNull
  public final AppCompatImageView ivChangeValue;

  @NonNull
  public final ConstraintLayout layoutPager;

  @NonNull
  public final AppCompatTextView tvChangeValue;

  /**
   * Typed as ConstraintLayout, so text methods such as setText are not available on this field.
   */
  @NonNull
  public final ConstraintLayout tvCompareValue;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue;

  private CellHomeProgressExerciseBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvExercise, @NonNull FDButton ivAdd, @NonNull FDButton ivBookmark,
      @NonNull AppCompatImageView ivChangeValue, @NonNull ConstraintLayout layoutPager,
      @NonNull AppCompatTextView tvChangeValue, @NonNull ConstraintLayout tvCompareValue,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.cvExercise = cvExercise;
    this.ivAdd = ivAdd;
    this.ivBookmark = ivBookmark;
    this.ivChangeValue = ivChangeValue;
    this.layoutPager = layoutPager;
    this.tvChangeValue = tvChangeValue;
    this.tvCompareValue = tvCompareValue;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeProgressExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeProgressExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params without adding the view;
    // addView then adds it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_home_progress_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeProgressExerciseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // The card is taken by cast before any ID is assigned, and a non-card root throws
      // ClassCastException here first; no break can occur before id is set, which keeps id
      // definitely assigned at the throw below.
      MaterialCardView cvExercise = (MaterialCardView) rootView;

      id = R.id.ivAdd;
      FDButton ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      FDButton ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      // From here the IDs switch to snake_case (iv_change_value, layout_pager, tv_*), while ivAdd
      // and ivBookmark use camelCase; the field names are camelCase throughout.
      id = R.id.iv_change_value;
      AppCompatImageView ivChangeValue = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeValue == null) {
        break missingId;
      }

      id = R.id.layout_pager;
      ConstraintLayout layoutPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutPager == null) {
        break missingId;
      }

      id = R.id.tv_change_value;
      AppCompatTextView tvChangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeValue == null) {
        break missingId;
      }

      // Looked up as ConstraintLayout; a text view under tv_compare_value would fail this
      // assignment with ClassCastException.
      id = R.id.tv_compare_value;
      ConstraintLayout tvCompareValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareValue == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root is cast a second time for the rootView
      // field, giving the same object as cvExercise.
      return new CellHomeProgressExerciseBinding((MaterialCardView) rootView, cvExercise, ivAdd, ivBookmark,
          ivChangeValue, layoutPager, tvChangeValue, tvCompareValue, tvDate, tvDuration, tvTitle,
          tvValue);
    }
    // If tv_date and tv_value are both absent, id still holds tv_date because the sequence stopped
    // there, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
