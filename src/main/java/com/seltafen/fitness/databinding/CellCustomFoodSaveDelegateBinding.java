/*
 * Binds the cell_custom_food_save_delegate layout, a ConstraintLayout root with a click area, a
 * selection image and a text view. inflate builds the tree and may add it to a parent, then passes
 * it to bind. bind finds the three children in order and builds the binding, or throws
 * NullPointerException naming the first missing id.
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

public final class CellCustomFoodSaveDelegateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view class with the clickArea id satisfies the lookup.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final AppCompatImageView ivSelection;

  @NonNull
  public final AppCompatTextView tvAutoCals;

  private CellCustomFoodSaveDelegateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View clickArea, @NonNull AppCompatImageView ivSelection,
      @NonNull AppCompatTextView tvAutoCals) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.ivSelection = ivSelection;
    this.tvAutoCals = tvAutoCals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFoodSaveDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFoodSaveDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives layout params only. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_custom_food_save_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFoodSaveDelegateBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The first absent child ends the lookups. If both clickArea and tvAutoCals are missing, the
      // message names clickArea.
      id = R.id.clickArea;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.ivSelection;
      AppCompatImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      id = R.id.tvAutoCals;
      AppCompatTextView tvAutoCals = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCals == null) {
        break missingId;
      }

      // Reached after all three lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new CellCustomFoodSaveDelegateBinding((ConstraintLayout) rootView, clickArea,
          ivSelection, tvAutoCals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
