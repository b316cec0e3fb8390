/*
 * Binds the item_target_calories layout, whose root is a MaterialCardView, to typed references for
 * twenty child views plus the root itself, so callers reach the views through final fields instead
 * of repeated id lookups. Both inflate overloads create the view tree and then hand it to bind,
 * and bind can also be called on a tree that is already inflated. bind resolves each child in a
 * fixed order and either builds the binding through the private constructor or throws for the
 * first id it cannot find. Once built, nothing in the binding changes, because every field is
 * final.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemTargetCaloriesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that layoutParent holds.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The carbs, fat and protein groups each have the same four fields (AssignedValue, Notation,
   * Percentage, Text), and bind looks them up group by group in that order.
   */
  @NonNull
  public final TextView carbsAssignedValue;

  @NonNull
  public final TextView carbsNotation;

  @NonNull
  public final TextView carbsPercentage;

  @NonNull
  public final TextView carbsText;

  @NonNull
  public final ConstraintLayout clMeal;

  @NonNull
  public final TextView fatAssignedValue;

  @NonNull
  public final TextView fatNotation;

  @NonNull
  public final TextView fatPercentage;

  @NonNull
  public final TextView fatText;

  @NonNull
  public final AppCompatImageView ivCaloriesInfo;

  /**
   * Not looked up as a child: bind fills it by casting the root, so it and getRoot() return the
   * same view.
   */
  @NonNull
  public final MaterialCardView layoutParent;

  @NonNull
  public final Barrier macrosBarrier;

  @NonNull
  public final TextView proteinAssignedValue;

  @NonNull
  public final TextView proteinNotation;

  @NonNull
  public final TextView proteinPercentage;

  @NonNull
  public final TextView proteinText;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView targetCalories;

  @NonNull
  public final AppCompatTextView targetCaloriesValue;

  /**
   * FDButton is an app view class, and the lookup must return exactly that type or a subclass of
   * it.
   */
  @NonNull
  public final FDButton tvResetBmr;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter
   * after checking each one.
   */
  private ItemTargetCaloriesBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView carbsAssignedValue, @NonNull TextView carbsNotation,
      @NonNull TextView carbsPercentage, @NonNull TextView carbsText,
      @NonNull ConstraintLayout clMeal, @NonNull TextView fatAssignedValue,
      @NonNull TextView fatNotation, @NonNull TextView fatPercentage, @NonNull TextView fatText,
      @NonNull AppCompatImageView ivCaloriesInfo, @NonNull MaterialCardView layoutParent,
      @NonNull Barrier macrosBarrier, @NonNull TextView proteinAssignedValue,
      @NonNull TextView proteinNotation, @NonNull TextView proteinPercentage,
      @NonNull TextView proteinText, @NonNull View separator,
      @NonNull AppCompatTextView targetCalories, @NonNull AppCompatTextView targetCaloriesValue,
      @NonNull FDButton tvResetBmr, @NonNull View viewLine) {
    this.rootView = rootView;
    this.carbsAssignedValue = carbsAssignedValue;
    this.carbsNotation = carbsNotation;
    this.carbsPercentage = carbsPercentage;
    this.carbsText = carbsText;
    this.clMeal = clMeal;
    this.fatAssignedValue = fatAssignedValue;
    this.fatNotation = fatNotation;
    this.fatPercentage = fatPercentage;
    this.fatText = fatText;
    this.ivCaloriesInfo = ivCaloriesInfo;
    this.layoutParent = layoutParent;
    this.macrosBarrier = macrosBarrier;
    this.proteinAssignedValue = proteinAssignedValue;
    this.proteinNotation = proteinNotation;
    this.proteinPercentage = proteinPercentage;
    this.proteinText = proteinText;
    this.separator = separator;
    this.targetCalories = targetCalories;
    this.targetCaloriesValue = targetCaloriesValue;
    this.tvResetBmr = tvResetBmr;
    this.viewLine = viewLine;
  }

  /**
   * The covariant return type lets callers use card APIs on the root without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so any layout_
   * attributes on the layout's root are not applied.
   */
  @NonNull
  public static ItemTargetCaloriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetCaloriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // left to the step below so that root is always the inflated view itself and never the parent.
    View root = inflater.inflate(R.layout.item_target_calories, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only once the tree is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemTargetCaloriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each lookup sets id before it searches, so any break leaves id naming exactly the view that
    // was not found.
    missingId: {
      // findChildViewById infers its return type from the variable, so a view with the right id
      // but an unrelated class fails with a ClassCastException rather than returning null.
      id = R.id.carbsAssignedValue;
      TextView carbsAssignedValue = ViewBindings.findChildViewById(rootView, id);
      if (carbsAssignedValue == null) {
        break missingId;
      }

      id = R.id.carbsNotation;
      TextView carbsNotation = ViewBindings.findChildViewById(rootView, id);
      if (carbsNotation == null) {
        break missingId;
      }

      id = R.id.carbsPercentage;
      TextView carbsPercentage = ViewBindings.findChildViewById(rootView, id);
      if (carbsPercentage == null) {
        break missingId;
      }

      id = R.id.carbsText;
      TextView carbsText = ViewBindings.findChildViewById(rootView, id);
      if (carbsText == null) {
        break missingId;
      }

      id = R.id.cl_meal;
      ConstraintLayout clMeal = ViewBindings.findChildViewById(rootView, id);
      if (clMeal == null) {
        break missingId;
      }

      id = R.id.fatAssignedValue;
      TextView fatAssignedValue = ViewBindings.findChildViewById(rootView, id);
      if (fatAssignedValue == null) {
        break missingId;
      }

      id = R.id.fatNotation;
      TextView fatNotation = ViewBindings.findChildViewById(rootView, id);
      if (fatNotation == null) {
        break missingId;
      }

      id = R.id.fatPercentage;
      TextView fatPercentage = ViewBindings.findChildViewById(rootView, id);
      if (fatPercentage == null) {
        break missingId;
      }

      id = R.id.fatText;
      TextView fatText = ViewBindings.findChildViewById(rootView, id);
      if (fatText == null) {
        break missingId;
      }

      id = R.id.ivCaloriesInfo;
      AppCompatImageView ivCaloriesInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivCaloriesInfo == null) {
        break missingId;
      }

      // This cast runs after the first ten lookups, so a root of the wrong type is reported only
      // when those children are all present; otherwise the missing-view exception comes first.
      MaterialCardView layoutParent = (MaterialCardView) rootView;

      id = R.id.macrosBarrier;
      Barrier macrosBarrier = ViewBindings.findChildViewById(rootView, id);
      if (macrosBarrier == null) {
        break missingId;
      }

      id = R.id.proteinAssignedValue;
      TextView proteinAssignedValue = ViewBindings.findChildViewById(rootView, id);
      if (proteinAssignedValue == null) {
        break missingId;
      }

      id = R.id.proteinNotation;
      TextView proteinNotation = ViewBindings.findChildViewById(rootView, id);
      if (proteinNotation == null) {
        break missingId;
      }

      id = R.id.proteinPercentage;
      TextView proteinPercentage = ViewBindings.findChildViewById(rootView, id);
      if (proteinPercentage == null) {
        break missingId;
      }

      id = R.id.proteinText;
      TextView proteinText = ViewBindings.findChildViewById(rootView, id);
      if (proteinText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.targetCalories;
      AppCompatTextView targetCalories = ViewBindings.findChildViewById(rootView, id);
      if (targetCalories == null) {
        break missingId;
      }

      id = R.id.targetCaloriesValue;
      AppCompatTextView targetCaloriesValue = ViewBindings.findChildViewById(rootView, id);
      if (targetCaloriesValue == null) {
        break missingId;
      }

      id = R.id.tvResetBmr;
      FDButton tvResetBmr = ViewBindings.findChildViewById(rootView, id);
      if (tvResetBmr == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast a second time here and passed twice, once as rootView and once as
      // layoutParent.
      return new ItemTargetCaloriesBinding((MaterialCardView) rootView, carbsAssignedValue,
          carbsNotation, carbsPercentage, carbsText, clMeal, fatAssignedValue, fatNotation,
          fatPercentage, fatText, ivCaloriesInfo, layoutParent, macrosBarrier, proteinAssignedValue,
          proteinNotation, proteinPercentage, proteinText, separator, targetCalories,
          targetCaloriesValue, tvResetBmr, viewLine);
    }
    // Resolves the numeric id to its full resource name; for example, if only carbsNotation is
    // absent, id is still R.id.carbsNotation here and the message ends with its name in the form
    // package:id/carbsNotation.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown so that a layout missing a view fails right at binding, not
    // later at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
