/*
 * inflate builds the view tree and passes its root to bind. bind looks up each required child in
 * field order, binds the two included dividers as nested bindings, and throws naming the first id
 * it cannot find. The private constructor leaves bind as the only way to get an instance.
 */
package com.seltafen.fitness.ui.databinding;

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

import com.seltafen.fitness.databinding.CellAppDividerBinding;
import com.seltafen.fitness.ui.R;

/**
 * View binding for the cell_grocery_diff_day_alt_food layout.
 */
public final class CellGroceryDiffDayAltFoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CellAppDividerBinding bottomBorder;

  @NonNull
  public final CellAppDividerBinding bottomBorderFull;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivSelection;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CellGroceryDiffDayAltFoodBinding(@NonNull ConstraintLayout rootView, @NonNull CellAppDividerBinding bottomBorder, @NonNull CellAppDividerBinding bottomBorderFull, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivSelection, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.bottomBorderFull = bottomBorderFull;
    this.ivImage = ivImage;
    this.ivSelection = ivSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGroceryDiffDayAltFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGroceryDiffDayAltFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the new layout root rather than the parent;
    // attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_grocery_diff_day_alt_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGroceryDiffDayAltFoodBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the view just looked up, and the code after the block reports that
    // id.
    missingId: {
      id = R.id.bottomBorder;
      // findChildViewById searches the root's descendants, not the root itself.
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }
      // The included divider is checked by its own bind, which can throw for its own missing
      // children.
      CellAppDividerBinding binding_bottomBorder = CellAppDividerBinding.bind(bottomBorder);

      id = R.id.bottomBorderFull;
      View bottomBorderFull = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderFull == null) {
        break missingId;
      }
      CellAppDividerBinding binding_bottomBorderFull = CellAppDividerBinding.bind(bottomBorderFull);

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivSelection;
      AppCompatImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new CellGroceryDiffDayAltFoodBinding((ConstraintLayout) rootView, binding_bottomBorder, binding_bottomBorderFull, ivImage, ivSelection, tvTitle);
    }
    // E.g. a missing ivImage leaves id at R.id.ivImage, and getResourceName gives its full name,
    // in package:id/ivImage form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
