/*
 * Holds typed references to the root ConstraintLayout of the card_recipe_vertical_content layout
 * and its three text views, so callers can set content and quantity text without repeated lookups.
 * Callers either inflate the layout through one of the inflate overloads, both of which end in
 * bind, or pass an existing root view straight to bind. bind checks each required child in a fixed
 * order and fails on the first one that is absent, so a binding it returns never holds a null
 * view.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for the card_recipe_vertical_content layout.
 */
public final class CardRecipeVerticalContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvQty;

  @NonNull
  public final AppCompatTextView tvQtySuffix;

  private CardRecipeVerticalContentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainContent, @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvQty, @NonNull AppCompatTextView tvQtySuffix) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.tvContent = tvContent;
    this.tvQty = tvQty;
    this.tvQtySuffix = tvQtySuffix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecipeVerticalContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecipeVerticalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that it can supply layout params while the call
    // still returns the inflated root rather than the parent, which bind needs. The manual addView
    // then attaches the root. When attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.card_recipe_vertical_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecipeVerticalContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mainContent is the root itself, so mainContent and getRoot() return the same object. A
      // root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // lookup.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvQty;
      AppCompatTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvQtySuffix;
      AppCompatTextView tvQtySuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvQtySuffix == null) {
        break missingId;
      }

      return new CardRecipeVerticalContentBinding((ConstraintLayout) rootView, mainContent, tvContent, tvQty, tvQtySuffix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
