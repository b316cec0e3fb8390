/*
 * Wraps the item_explore_favorite_cell layout with typed references to seven child views of mixed
 * types, including the project's FBRoundedImageView and FDButton. The root is a ConstraintLayout
 * exposed only through getRoot. Both inflate methods end in bind, which checks the children one by
 * one in field order and throws on the first that is absent.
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
import com.seltafen.fitness.views.FBRoundedImageView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemExploreFavoriteCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final FBRoundedImageView imageItem;

  @NonNull
  public final FDButton ivBookmark;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExploreFavoriteCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView holderImage, @NonNull FBRoundedImageView imageItem,
      @NonNull FDButton ivBookmark, @NonNull AppCompatImageView ivLock, @NonNull View separator,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.holderImage = holderImage;
    this.imageItem = imageItem;
    this.ivBookmark = ivBookmark;
    this.ivLock = ivLock;
    this.separator = separator;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreFavoriteCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreFavoriteCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation first, then an explicit addView when asked, so bind always sees the
    // layout's own root; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_explore_favorite_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreFavoriteCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step sets id before its search, so breaking out leaves id on the lookup that failed and
    // skips the lookups after it.
    missingId: {
      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.imageItem;
      // The generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      FBRoundedImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      FDButton ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This layout has no layoutParent field; the root appears only as rootView.
      return new ItemExploreFavoriteCellBinding((ConstraintLayout) rootView, holderImage, imageItem,
          ivBookmark, ivLock, separator, tvSubTitle, tvTitle);
    }
    // Example: with imageItem present but ivBookmark missing, id is R.id.ivBookmark and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
