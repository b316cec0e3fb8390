/*
 * Binds one suggested-meal row layout: food image, name, calories, primary and secondary quantity
 * with units, a cart icon, a selector icon and an inner ConstraintLayout named workoutLayout. bind
 * finds all eleven children in a fixed order and builds the object only when none is missing, so
 * every public field is non-null for the life of the binding. inflate builds the tree and then
 * goes through the same bind path, so both entry points fail the same way.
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

/**
 * View binding for the layout_item_suggested_meal_content layout.
 */
public final class LayoutItemSuggestedMealContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageFoodItem;

  @NonNull
  public final AppCompatImageView ivCartBtn;

  /**
   * secondaryQty and secondaryUnit are distinct views from textFoodQty and textFoodUnit, and bind
   * requires all four.
   */
  @NonNull
  public final AppCompatTextView secondaryQty;

  @NonNull
  public final AppCompatTextView secondaryUnit;

  @NonNull
  public final AppCompatImageView selectorButton;

  /**
   * textFoodCalories and tvcaloriesText are two separate text views, both required; what each one
   * shows is set by callers, not here.
   */
  @NonNull
  public final AppCompatTextView textFoodCalories;

  @NonNull
  public final AppCompatTextView textFoodName;

  @NonNull
  public final AppCompatTextView textFoodQty;

  @NonNull
  public final AppCompatTextView textFoodUnit;

  @NonNull
  public final AppCompatTextView tvcaloriesText;

  /**
   * An inner ConstraintLayout found by id; it is a different view from the private root, which is
   * also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout workoutLayout;

  /**
   * Private, so instances come only from bind, after all eleven views have been found.
   */
  private LayoutItemSuggestedMealContentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageFoodItem, @NonNull AppCompatImageView ivCartBtn, @NonNull AppCompatTextView secondaryQty, @NonNull AppCompatTextView secondaryUnit, @NonNull AppCompatImageView selectorButton, @NonNull AppCompatTextView textFoodCalories, @NonNull AppCompatTextView textFoodName, @NonNull AppCompatTextView textFoodQty, @NonNull AppCompatTextView textFoodUnit, @NonNull AppCompatTextView tvcaloriesText, @NonNull ConstraintLayout workoutLayout) {
    this.rootView = rootView;
    this.imageFoodItem = imageFoodItem;
    this.ivCartBtn = ivCartBtn;
    this.secondaryQty = secondaryQty;
    this.secondaryUnit = secondaryUnit;
    this.selectorButton = selectorButton;
    this.textFoodCalories = textFoodCalories;
    this.textFoodName = textFoodName;
    this.textFoodQty = textFoodQty;
    this.textFoodUnit = textFoodUnit;
    this.tvcaloriesText = tvcaloriesText;
    this.workoutLayout = workoutLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSuggestedMealContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSuggestedMealContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so the value returned is the layout's own root and not
    // the parent; any attaching happens just below.
    View root = inflater.inflate(R.layout.layout_item_suggested_meal_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSuggestedMealContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so on a null result the break carries the failing
    // id to the message below. If textFoodName is absent, the six earlier lookups pass and the
    // seventh breaks with id set to textFoodName.
    missingId: {
      id = R.id.imageFoodItem;
      AppCompatImageView imageFoodItem = ViewBindings.findChildViewById(rootView, id);
      if (imageFoodItem == null) {
        break missingId;
      }

      id = R.id.ivCartBtn;
      AppCompatImageView ivCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCartBtn == null) {
        break missingId;
      }

      id = R.id.secondaryQty;
      AppCompatTextView secondaryQty = ViewBindings.findChildViewById(rootView, id);
      if (secondaryQty == null) {
        break missingId;
      }

      id = R.id.secondaryUnit;
      AppCompatTextView secondaryUnit = ViewBindings.findChildViewById(rootView, id);
      if (secondaryUnit == null) {
        break missingId;
      }

      id = R.id.selectorButton;
      AppCompatImageView selectorButton = ViewBindings.findChildViewById(rootView, id);
      if (selectorButton == null) {
        break missingId;
      }

      id = R.id.textFoodCalories;
      AppCompatTextView textFoodCalories = ViewBindings.findChildViewById(rootView, id);
      if (textFoodCalories == null) {
        break missingId;
      }

      id = R.id.textFoodName;
      AppCompatTextView textFoodName = ViewBindings.findChildViewById(rootView, id);
      if (textFoodName == null) {
        break missingId;
      }

      id = R.id.textFoodQty;
      AppCompatTextView textFoodQty = ViewBindings.findChildViewById(rootView, id);
      if (textFoodQty == null) {
        break missingId;
      }

      id = R.id.textFoodUnit;
      AppCompatTextView textFoodUnit = ViewBindings.findChildViewById(rootView, id);
      if (textFoodUnit == null) {
        break missingId;
      }

      id = R.id.tvcaloriesText;
      AppCompatTextView tvcaloriesText = ViewBindings.findChildViewById(rootView, id);
      if (tvcaloriesText == null) {
        break missingId;
      }

      id = R.id.workoutLayout;
      ConstraintLayout workoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutLayout == null) {
        break missingId;
      }

      return new LayoutItemSuggestedMealContentBinding((ConstraintLayout) rootView, imageFoodItem, ivCartBtn, secondaryQty, secondaryUnit, selectorButton, textFoodCalories, textFoodName, textFoodQty, textFoodUnit, tvcaloriesText, workoutLayout);
    }
    // Turned into a resource name only on failure, so the success path never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
