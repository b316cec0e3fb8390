/*
 * Wraps the item_food_cell layout with typed references to twelve child views, among them a
 * checkbox, five image views, two FrameLayout holders, a separator and two text views. Unlike
 * ItemCardActionBinding, layoutParent here is a ConstraintLayout found by id below the root rather
 * than taken from the root. Callers reach bind through inflate or with an existing view; bind
 * resolves every child in field order and throws a NullPointerException naming the first missing
 * id. All references are final and set once in the private constructor.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemFoodCellBinding implements ViewBinding {
  /**
   * The outer root, separate from layoutParent in this layout; getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final FrameLayout ivAddCont;

  @NonNull
  public final AppCompatImageView ivAlternates;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final FrameLayout ivRightArrowContainer;

  /**
   * A descendant ConstraintLayout; code that needs the outermost view should use getRoot instead.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvFoodName;

  @NonNull
  public final AppCompatTextView tvServing;

  private ItemFoodCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatImageView ivAdd,
      @NonNull FrameLayout ivAddCont, @NonNull AppCompatImageView ivAlternates,
      @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivRightArrow, @NonNull FrameLayout ivRightArrowContainer,
      @NonNull ConstraintLayout layoutParent, @NonNull View separator,
      @NonNull AppCompatTextView tvFoodName, @NonNull AppCompatTextView tvServing) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivAdd = ivAdd;
    this.ivAddCont = ivAddCont;
    this.ivAlternates = ivAlternates;
    this.ivIcon = ivIcon;
    this.ivLock = ivLock;
    this.ivRightArrow = ivRightArrow;
    this.ivRightArrowContainer = ivRightArrowContainer;
    this.layoutParent = layoutParent;
    this.separator = separator;
    this.tvFoodName = tvFoodName;
    this.tvServing = tvServing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment: the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, only supplies layout params during inflation; the view is attached by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_food_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Twelve guarded lookups share this block; since id is reassigned before each search, a break
    // leaves it on the one that returned null.
    missingId: {
      id = R.id.checkBox;
      // The generic result is cast to the declared type on assignment, so a view of the wrong
      // class under this id throws ClassCastException, not the missing-view error.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivAddCont;
      FrameLayout ivAddCont = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCont == null) {
        break missingId;
      }

      id = R.id.ivAlternates;
      AppCompatImageView ivAlternates = ViewBindings.findChildViewById(rootView, id);
      if (ivAlternates == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ivRightArrowContainer;
      FrameLayout ivRightArrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrowContainer == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      // Searched for like the other children rather than taken from rootView, so the layout must
      // contain a separate view with this id or bind fails naming it.
      ConstraintLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvFoodName;
      AppCompatTextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvServing;
      AppCompatTextView tvServing = ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; rootView is still cast, so a
      // non-ConstraintLayout root fails here.
      return new ItemFoodCellBinding((ConstraintLayout) rootView, checkBox, ivAdd, ivAddCont,
          ivAlternates, ivIcon, ivLock, ivRightArrow, ivRightArrowContainer, layoutParent,
          separator, tvFoodName, tvServing);
    }
    // Example: if ivRightArrowContainer is missing, the seven lookups before it succeed, id is
    // R.id.ivRightArrowContainer and the rest are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
