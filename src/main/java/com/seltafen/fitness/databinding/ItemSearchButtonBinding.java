/*
 * Gives typed access to the search-button row's two icons and its text. The row's root is exposed
 * only through getRoot, with no separate public field. inflate creates the view and hands it to
 * bind, which checks ivArrowEnd, ivSearch and tvSearch in that order and throws for the first one
 * absent.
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

public final class ItemSearchButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowEnd;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatTextView tvSearch;

  /**
   * The constructor is private, so bind is the only entry point, and it passes only views it has
   * already checked.
   */
  private ItemSearchButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrowEnd, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatTextView tvSearch) {
    this.rootView = rootView;
    this.ivArrowEnd = ivArrowEnd;
    this.ivSearch = ivSearch;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_search_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path, and id carries the failing
    // view's id out of the block.
    missingId: {
      id = R.id.ivArrowEnd;
      AppCompatImageView ivArrowEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowEnd == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast here only after all three lookups succeed, so a wrong root type surfaces
      // only when every child is present.
      return new ItemSearchButtonBinding((ConstraintLayout) rootView, ivArrowEnd, ivSearch,
          tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
