/*
 * Inflates the fragment_suggest_meal layout, or takes a root that is already inflated, and exposes
 * its add-meal button, header and suggestion list as typed final fields. Both inflate overloads
 * end in bind, and bind is the only place an instance is built, so every instance has passed the
 * same lookup checks. bind casts the root to LinearLayout, so the view it is given must be of that
 * class. The fields are never reassigned after construction, so callers can keep the binding for
 * as long as the view tree lives.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * View binding for the fragment_suggest_meal layout.
 */
public final class FragmentSuggestMealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDButton addMealBtn;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView listSuggestedMeal;

  /**
   * Private so that only bind can create an instance, and it does so only after finding every
   * view.
   */
  private FragmentSuggestMealBinding(@NonNull LinearLayout rootView, @NonNull FDButton addMealBtn, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView listSuggestedMeal) {
    this.rootView = rootView;
    this.addMealBtn = addMealBtn;
    this.fdHeader = fdHeader;
    this.listSuggestedMeal = listSuggestedMeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout parameters and return
    // the new root instead of parent, which is the view bind needs. The root is attached below
    // only when asked, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_suggest_meal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestMealBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. After a break it therefore names the first
    // view that was not found, in the order addMealBtn, fdHeader, listSuggestedMeal.
    int id;
    missingId: {
      id = R.id.addMealBtn;
      FDButton addMealBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMealBtn == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.listSuggestedMeal;
      RecyclerView listSuggestedMeal = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestedMeal == null) {
        break missingId;
      }

      return new FragmentSuggestMealBinding((LinearLayout) rootView, addMealBtn, fdHeader, listSuggestedMeal);
    }
    // The resource name has the package:id/entry form, so a layout without fdHeader gives a
    // message ending in id/fdHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
