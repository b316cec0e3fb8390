/*
 * Wraps one inflated cell layout and resolves its seven child views once, so callers reach them
 * through final fields instead of repeated lookups. Both inflate overloads end in bind, which
 * checks every child in a fixed order and stops at the first missing one. Instances come only from
 * bind, so every field is non-null once a binding exists.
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
import com.google.android.material.card.MaterialCardView;

public final class CellImageWithTextsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final MaterialCardView mcvImage;

  @NonNull
  public final AppCompatTextView tvTextBottom;

  @NonNull
  public final AppCompatTextView tvTextMiddle;

  @NonNull
  public final AppCompatTextView tvTextTop;

  /**
   * Private, so the null checks in bind are the only path to an instance.
   */
  private CellImageWithTextsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivImage,
      @NonNull MaterialCardView mcvImage, @NonNull AppCompatTextView tvTextBottom,
      @NonNull AppCompatTextView tvTextMiddle, @NonNull AppCompatTextView tvTextTop) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.ivImage = ivImage;
    this.mcvImage = mcvImage;
    this.tvTextBottom = tvTextBottom;
    this.tvTextMiddle = tvTextMiddle;
    this.tvTextTop = tvTextTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageWithTextsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and then added by hand, so when
   * attachToParent is false, parent only supplies layout parameters. When it is true, parent must
   * be non-null or addView throws.
   */
  @NonNull
  public static CellImageWithTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_image_with_texts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, so when several children are missing the exception names the
   * first. For example, if divider and ivArrow are found but ivImage is not, id still holds
   * R.id.ivImage at the break and the message ends with that name. A root that is not a
   * ConstraintLayout fails with ClassCastException at the constructor call instead.
   */
  @NonNull
  public static CellImageWithTextsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, for the error message.
    int id;
    // Each break jumps past the return to the throw below and skips the remaining lookups.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.mcvImage;
      MaterialCardView mcvImage = ViewBindings.findChildViewById(rootView, id);
      if (mcvImage == null) {
        break missingId;
      }

      id = R.id.tvTextBottom;
      AppCompatTextView tvTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBottom == null) {
        break missingId;
      }

      id = R.id.tvTextMiddle;
      AppCompatTextView tvTextMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextMiddle == null) {
        break missingId;
      }

      id = R.id.tvTextTop;
      AppCompatTextView tvTextTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTop == null) {
        break missingId;
      }

      return new CellImageWithTextsBinding((ConstraintLayout) rootView, divider, ivArrow, ivImage,
          mcvImage, tvTextBottom, tvTextMiddle, tvTextTop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
