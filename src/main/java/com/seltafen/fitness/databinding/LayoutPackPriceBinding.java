/*
 * Binds the price pill of a plan option: a MaterialCardView holding four corner text views and a
 * best-price text, all under a FrameLayout root. Instances come only through bind, either directly
 * or from inflate after it builds the tree. bind finds the six children in order, stops at the
 * first absent one with a NullPointerException that names it, and otherwise passes all of them to
 * the private constructor.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * View binding for the layout_pack_price layout: the price pill of a plan option.
 */
public final class LayoutPackPriceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Plain TextView fields rather than AppCompat types. The lookup's generic result is cast to the
   * declared type on assignment, so the view with this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView bestPriceTV;

  @NonNull
  public final MaterialCardView pillCard;

  @NonNull
  public final TextView tvBottomLeft;

  @NonNull
  public final TextView tvBottomRight;

  /**
   * The four corner views are named by position; bind looks up the bottom row before the top row.
   */
  @NonNull
  public final TextView tvTopLeft;

  @NonNull
  public final TextView tvTopRight;

  private LayoutPackPriceBinding(@NonNull FrameLayout rootView, @NonNull TextView bestPriceTV, @NonNull MaterialCardView pillCard, @NonNull TextView tvBottomLeft, @NonNull TextView tvBottomRight, @NonNull TextView tvTopLeft, @NonNull TextView tvTopRight) {
    this.rootView = rootView;
    this.bestPriceTV = bestPriceTV;
    this.pillCard = pillCard;
    this.tvBottomLeft = tvBottomLeft;
    this.tvBottomRight = tvBottomRight;
    this.tvTopLeft = tvTopLeft;
    this.tvTopRight = tvTopRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPackPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pack_price, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPackPriceBinding bind(@NonNull View rootView) {
    int id;
    // A pill without tvTopRight passes five lookups and breaks on the sixth, so the message names
    // tvTopRight.
    missingId: {
      id = R.id.bestPriceTV;
      TextView bestPriceTV = ViewBindings.findChildViewById(rootView, id);
      if (bestPriceTV == null) {
        break missingId;
      }

      id = R.id.pillCard;
      MaterialCardView pillCard = ViewBindings.findChildViewById(rootView, id);
      if (pillCard == null) {
        break missingId;
      }

      id = R.id.tvBottomLeft;
      TextView tvBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomLeft == null) {
        break missingId;
      }

      id = R.id.tvBottomRight;
      TextView tvBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomRight == null) {
        break missingId;
      }

      id = R.id.tvTopLeft;
      TextView tvTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTopLeft == null) {
        break missingId;
      }

      id = R.id.tvTopRight;
      TextView tvTopRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRight == null) {
        break missingId;
      }

      // Cast to FrameLayout, matching the root field.
      return new LayoutPackPriceBinding((FrameLayout) rootView, bestPriceTV, pillCard, tvBottomLeft, tvBottomRight, tvTopLeft, tvTopRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
