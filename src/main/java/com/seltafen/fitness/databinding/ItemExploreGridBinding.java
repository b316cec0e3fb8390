/*
 * Holds typed references to the item_explore_grid layout: an inner container, a list, a title with
 * its container, and an accent view. bind resolves the five children by id in declaration order
 * and builds the binding only when all are found. The first missing one is reported through a
 * NullPointerException. Unlike the bindings that reuse the root, layoutParent is found by id below
 * the root rather than taken from it.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_explore_grid.
 */
public final class ItemExploreGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Must be a ConstraintLayout in the layout, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout tvTitleContainer;

  /**
   * Typed only as View, so a widget of any class under R.id.viewAccent satisfies the lookup.
   */
  @NonNull
  public final View viewAccent;

  private ItemExploreGridBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutParent, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout tvTitleContainer, @NonNull View viewAccent) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.tvTitleContainer = tvTitleContainer;
    this.viewAccent = viewAccent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout's top view; a true attach flag then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_explore_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutParent;
      ConstraintLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleContainer;
      ConstraintLayout tvTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContainer == null) {
        break missingId;
      }

      id = R.id.viewAccent;
      View viewAccent = ViewBindings.findChildViewById(rootView, id);
      if (viewAccent == null) {
        break missingId;
      }

      return new ItemExploreGridBinding((ConstraintLayout) rootView, layoutParent, recyclerView, tvTitle, tvTitleContainer, viewAccent);
    }
    // With the first three views found and tvTitleContainer absent, id holds
    // R.id.tvTitleContainer, and viewAccent is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
