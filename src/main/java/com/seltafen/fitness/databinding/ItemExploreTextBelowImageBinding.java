/*
 * Binds the item_explore_text_below_image layout: a ConstraintLayout root with an image card,
 * bookmark and schedule-tag cards, three image views and three text views, all exposed as public
 * final fields. Views come either from inflate, which inflates the layout and then calls bind, or
 * from bind on a view inflated elsewhere. bind checks all nine ids in order and builds the binding
 * only when every one resolves, so a binding never holds a null field.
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
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_explore_text_below_image.
 */
public final class ItemExploreTextBelowImageBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final MaterialCardView cardLayoutBookmark;

  @NonNull
  public final MaterialCardView cardLayoutScheduleTag;

  @NonNull
  public final AppCompatImageView ivBookmark;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatTextView tvScheduleTag;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExploreTextBelowImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardImage, @NonNull MaterialCardView cardLayoutBookmark, @NonNull MaterialCardView cardLayoutScheduleTag, @NonNull AppCompatImageView ivBookmark, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivLock, @NonNull AppCompatTextView tvScheduleTag, @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLayoutBookmark = cardLayoutBookmark;
    this.cardLayoutScheduleTag = cardLayoutScheduleTag;
    this.ivBookmark = ivBookmark;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.tvScheduleTag = tvScheduleTag;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreTextBelowImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params, so
    // whoever adds getRoot to a hierarchy supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreTextBelowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root that bind needs,
    // not the parent. The parent, if given, still provides the root's layout params.
    View root = inflater.inflate(R.layout.item_explore_text_below_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreTextBelowImageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after the block can read the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.cardImage;
      // findChildViewById searches only below rootView, and its generic result is cast to the
      // field type. A view with this id but another class therefore fails with ClassCastException
      // rather than returning null.
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardLayoutBookmark;
      MaterialCardView cardLayoutBookmark = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutBookmark == null) {
        break missingId;
      }

      id = R.id.cardLayoutScheduleTag;
      MaterialCardView cardLayoutScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutScheduleTag == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      AppCompatImageView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tvScheduleTag;
      AppCompatTextView tvScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTag == null) {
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

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all children were found.
      return new ItemExploreTextBelowImageBinding((ConstraintLayout) rootView, cardImage, cardLayoutBookmark, cardLayoutScheduleTag, ivBookmark, ivImage, ivLock, tvScheduleTag, tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the
    // NullPointerException message names the id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
