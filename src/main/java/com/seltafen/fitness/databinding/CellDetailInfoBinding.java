/*
 * Wraps the inflated cell_detail_info layout in an object with typed references to its eleven
 * named child views, so callers reach them as fields instead of repeated lookups. Both inflate
 * overloads end in bind, and bind also accepts a root that was inflated elsewhere. bind resolves
 * every child once, in a fixed order. The private constructor only stores what bind found, so a
 * built instance never holds a null view. The root must be a ConstraintLayout, because bind casts
 * it to that type.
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

public final class CellDetailInfoBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clKeyPoint1;

  @NonNull
  public final ConstraintLayout clKeyPoint2;

  @NonNull
  public final AppCompatImageView ivKeyPoint1;

  @NonNull
  public final AppCompatImageView ivKeyPoint2;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvKeyPoint1;

  @NonNull
  public final AppCompatTextView tvKeyPoint2;

  @NonNull
  public final AppCompatTextView tvTag1;

  @NonNull
  public final AppCompatTextView tvTag2;

  @NonNull
  public final AppCompatTextView tvTag3;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CellDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clKeyPoint1, @NonNull ConstraintLayout clKeyPoint2,
      @NonNull AppCompatImageView ivKeyPoint1, @NonNull AppCompatImageView ivKeyPoint2,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvKeyPoint1,
      @NonNull AppCompatTextView tvKeyPoint2, @NonNull AppCompatTextView tvTag1,
      @NonNull AppCompatTextView tvTag2, @NonNull AppCompatTextView tvTag3,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clKeyPoint1 = clKeyPoint1;
    this.clKeyPoint2 = clKeyPoint2;
    this.ivKeyPoint1 = ivKeyPoint1;
    this.ivKeyPoint2 = ivKeyPoint2;
    this.tvDesc = tvDesc;
    this.tvKeyPoint1 = tvKeyPoint1;
    this.tvKeyPoint2 = tvKeyPoint2;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the addView below attaches only on request; parent,
    // when not null, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.cell_detail_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static CellDetailInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id always holds the last ID tried, so after a break it names the view that failed; if both
    // tvKeyPoint1 and tvTag2 are absent, the message names tvKeyPoint1 because it is checked
    // first.
    missingId: {
      id = R.id.clKeyPoint1;
      ConstraintLayout clKeyPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (clKeyPoint1 == null) {
        break missingId;
      }

      id = R.id.clKeyPoint2;
      ConstraintLayout clKeyPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (clKeyPoint2 == null) {
        break missingId;
      }

      id = R.id.ivKeyPoint1;
      AppCompatImageView ivKeyPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyPoint1 == null) {
        break missingId;
      }

      id = R.id.ivKeyPoint2;
      AppCompatImageView ivKeyPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyPoint2 == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvKeyPoint1;
      AppCompatTextView tvKeyPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyPoint1 == null) {
        break missingId;
      }

      id = R.id.tvKeyPoint2;
      AppCompatTextView tvKeyPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyPoint2 == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      AppCompatTextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tvTag2;
      AppCompatTextView tvTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tvTag3;
      AppCompatTextView tvTag3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new CellDetailInfoBinding((ConstraintLayout) rootView, clKeyPoint1, clKeyPoint2,
          ivKeyPoint1, ivKeyPoint2, tvDesc, tvKeyPoint1, tvKeyPoint2, tvTag1, tvTag2, tvTag3,
          tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message shows
    // a readable name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
