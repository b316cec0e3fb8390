/*
 * Binds a small list item layout that holds two buttons, and also exposes its root
 * ConstraintLayout as parentLayout. inflate creates the views and ends in bind, which requires
 * both button ids beneath the root and throws naming the first missing one.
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

public final class ItemAddFoodCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnAddNewItem;

  @NonNull
  public final FDButton btnQuickAdd;

  /**
   * Same object as the private root; bind takes it from rootView instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  private ItemAddFoodCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton btnAddNewItem, @NonNull FDButton btnQuickAdd,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.btnAddNewItem = btnAddNewItem;
    this.btnQuickAdd = btnQuickAdd;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFoodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddFoodCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's own root is returned. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_add_food_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnAddNewItem first, then btnQuickAdd. If both are missing, the exception names
   * btnAddNewItem.
   */
  @NonNull
  public static ItemAddFoodCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnAddNewItem;
      FDButton btnAddNewItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewItem == null) {
        break missingId;
      }

      id = R.id.btnQuickAdd;
      FDButton btnQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickAdd == null) {
        break missingId;
      }

      // Uses the root as parentLayout; this step has no null check and cannot break out of the
      // block.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // If the root is not a ConstraintLayout, the cast throws ClassCastException, even with both
      // buttons present.
      return new ItemAddFoodCategoryBinding((ConstraintLayout) rootView, btnAddNewItem, btnQuickAdd,
          parentLayout);
    }
    // Turns the id left by the break into its resource name, so the message says which button was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
