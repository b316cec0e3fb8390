/*
 * Holds typed references to the item_comparison_card layout: a card root, a title, left and right
 * value-with-unit pairs, and a variation text. bind uses the root card itself as cvComparison,
 * then resolves six text views by id in a fixed order. The private constructor runs only when all
 * six exist; otherwise a NullPointerException names the first missing id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for item_comparison_card.
 */
public final class ItemComparisonCardBinding implements ViewBinding {
  /**
   * The root is a MaterialCardView, not a ConstraintLayout as in the sibling bindings, so getRoot
   * returns that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView under a second name.
   */
  @NonNull
  public final MaterialCardView cvComparison;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The left and right value and unit views are four separate lookups, and each must succeed.
   */
  @NonNull
  public final AppCompatTextView tvValueLeft;

  @NonNull
  public final AppCompatTextView tvUnitLeft;

  @NonNull
  public final AppCompatTextView tvValueRight;

  @NonNull
  public final AppCompatTextView tvUnitRight;

  @NonNull
  public final AppCompatTextView tvVariation;

  private ItemComparisonCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cvComparison, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvValueLeft, @NonNull AppCompatTextView tvUnitLeft, @NonNull AppCompatTextView tvValueRight, @NonNull AppCompatTextView tvUnitRight, @NonNull AppCompatTextView tvVariation) {
    this.rootView = rootView;
    this.cvComparison = cvComparison;
    this.tvTitle = tvTitle;
    this.tvValueLeft = tvValueLeft;
    this.tvUnitLeft = tvUnitLeft;
    this.tvValueRight = tvValueRight;
    this.tvUnitRight = tvUnitRight;
    this.tvVariation = tvVariation;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComparisonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComparisonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the card itself. If attaching is asked
    // for, it happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_comparison_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComparisonCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast up front, so a root that is not a MaterialCardView throws a ClassCastException before
      // any id is searched. The root is not looked up by id because ViewBindings.findChildViewById
      // searches only below it.
      MaterialCardView cvComparison = (MaterialCardView) rootView;

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValueLeft;
      AppCompatTextView tvValueLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvValueLeft == null) {
        break missingId;
      }

      id = R.id.tvUnitLeft;
      AppCompatTextView tvUnitLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitLeft == null) {
        break missingId;
      }

      id = R.id.tvValueRight;
      AppCompatTextView tvValueRight = ViewBindings.findChildViewById(rootView, id);
      if (tvValueRight == null) {
        break missingId;
      }

      id = R.id.tvUnitRight;
      AppCompatTextView tvUnitRight = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitRight == null) {
        break missingId;
      }

      id = R.id.tvVariation;
      AppCompatTextView tvVariation = ViewBindings.findChildViewById(rootView, id);
      if (tvVariation == null) {
        break missingId;
      }

      return new ItemComparisonCardBinding((MaterialCardView) rootView, cvComparison, tvTitle, tvValueLeft, tvUnitLeft, tvValueRight, tvUnitRight, tvVariation);
    }
    // Reports only the first gap in the order tvTitle, tvValueLeft, tvUnitLeft, tvValueRight,
    // tvUnitRight, tvVariation; if the last two are both missing, the message names tvUnitRight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
