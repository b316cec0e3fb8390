/*
 * Wraps the item_explore_space layout, exposing its ConstraintLayout root, a title text view and
 * three plain views named as start and end lines and a top space. The two inflate overloads lead
 * into bind, which resolves the four children in a fixed order and returns a binding only when all
 * of them are present.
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
 * Binding for R.layout.item_explore_space.
 */
public final class ItemExploreSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View spaceLineEnd;

  @NonNull
  public final View spaceLineStart;

  @NonNull
  public final View topSpace;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExploreSpaceBinding(@NonNull ConstraintLayout rootView, @NonNull View spaceLineEnd, @NonNull View spaceLineStart, @NonNull View topSpace, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.spaceLineEnd = spaceLineEnd;
    this.spaceLineStart = spaceLineStart;
    this.topSpace = topSpace;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout params for the root. When
    // attachToParent is true, addView below needs a non-null parent or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_explore_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreSpaceBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a lookup returns null and the block is left,
    // the message names that view. For example, if spaceLineEnd is found but spaceLineStart is
    // not, id is R.id.spaceLineStart at the throw, and topSpace and tvTitle are never looked up.
    int id;
    missingId: {
      id = R.id.spaceLineEnd;
      View spaceLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceLineEnd == null) {
        break missingId;
      }

      id = R.id.spaceLineStart;
      View spaceLineStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceLineStart == null) {
        break missingId;
      }

      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemExploreSpaceBinding((ConstraintLayout) rootView, spaceLineEnd, spaceLineStart, topSpace, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
