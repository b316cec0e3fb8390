/*
 * Holds typed references to the item_add_category layout: an FDButton and a separator view. bind
 * finds mealCategory first, then separator, and builds the binding only when both exist. Otherwise
 * it throws a NullPointerException carrying the resource name of the missing id.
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

/**
 * View binding for the item_add_category layout.
 */
public final class ItemAddCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton mealCategory;

  /**
   * Typed only as View, so a widget of any class under R.id.separator satisfies the lookup.
   */
  @NonNull
  public final View separator;

  private ItemAddCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton mealCategory, @NonNull View separator) {
    this.rootView = rootView;
    this.mealCategory = mealCategory;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches. The attach flag is
    // honoured by hand so root stays this item's own view.
    View root = inflater.inflate(R.layout.item_add_category, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mealCategory;
      FDButton mealCategory = ViewBindings.findChildViewById(rootView, id);
      if (mealCategory == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after both lookups.
      return new ItemAddCategoryBinding((ConstraintLayout) rootView, mealCategory, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
