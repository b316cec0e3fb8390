/*
 * Binds a layout with an image, a selection image, title and quantity texts, a header container
 * and a bottom divider. inflate passes the new root to bind, which finds each child in field order
 * and throws naming the first id it cannot find. Unlike CellGroceryDiffDayAltFoodBinding, the
 * divider here is held as a plain View, not a nested binding.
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

import com.seltafen.fitness.ui.R;

/**
 * View binding for the cell_grocery_food layout.
 */
public final class CellGroceryFoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivSelection;

  @NonNull
  public final AppCompatTextView tvQuantity;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private: only bind calls it, after every lookup has succeeded.
   */
  private CellGroceryFoodBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBorder, @NonNull ConstraintLayout clHeader, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivSelection, @NonNull AppCompatTextView tvQuantity, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.clHeader = clHeader;
    this.ivImage = ivImage;
    this.ivSelection = ivSelection;
    this.tvQuantity = tvQuantity;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGroceryFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGroceryFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives the layout root; attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_grocery_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGroceryFoodBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the constructor; id then names the view that was not found.
    missingId: {
      id = R.id.bottomBorder;
      // Searches the root's descendants only, never the root itself.
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.clHeader;
      // Assigned without a visible cast because findChildViewById is generic in its return type; a
      // view of another class under this id fails here with a ClassCastException.
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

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

      id = R.id.tvQuantity;
      AppCompatTextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast.
      return new CellGroceryFoodBinding((ConstraintLayout) rootView, bottomBorder, clHeader, ivImage, ivSelection, tvQuantity, tvTitle);
    }
    // E.g. without tvQuantity, id holds R.id.tvQuantity and the message ends in its resource name,
    // package:id/tvQuantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
