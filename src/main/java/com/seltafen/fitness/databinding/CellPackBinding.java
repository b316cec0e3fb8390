/*
 * Wraps one inflated cell_pack card: its image, tag card and tag text, title and subtitle, a
 * horizontal price scroller with its container, the nested price layout and a view-more button.
 * bind looks up every child in a fixed order and, for the nested include, hands the found view to
 * LayoutPackPriceBinding.bind, so callers reach those inner views through includePlanPrice. The
 * inflate overloads only create the card and delegate to bind. The first id that cannot be found
 * ends the lookup and is reported in a NullPointerException.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * View binding for the cell_pack layout: one plan card with its image, tag, texts and the nested price pill.
 */
public final class CellPackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final HorizontalScrollView hsPlanPrice;

  /**
   * Typed as a binding, not a view: the included layout's own children are reached through this
   * object's fields.
   */
  @NonNull
  public final LayoutPackPriceBinding includePlanPrice;

  @NonNull
  public final AppCompatImageView ivPackImage;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final MaterialCardView tagContainer;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FDButton viewMore;

  private CellPackBinding(@NonNull MaterialCardView rootView, @NonNull HorizontalScrollView hsPlanPrice, @NonNull LayoutPackPriceBinding includePlanPrice, @NonNull AppCompatImageView ivPackImage, @NonNull LinearLayout priceContainer, @NonNull MaterialCardView tagContainer, @NonNull TextView tvSubTitle, @NonNull TextView tvTag, @NonNull TextView tvTitle, @NonNull FDButton viewMore) {
    this.rootView = rootView;
    this.hsPlanPrice = hsPlanPrice;
    this.includePlanPrice = includePlanPrice;
    this.ivPackImage = ivPackImage;
    this.priceContainer = priceContainer;
    this.tagContainer = tagContainer;
    this.tvSubTitle = tvSubTitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the MaterialCardView as the returned view, so the cast in
    // bind holds. Attaching happens separately through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPackBinding bind(@NonNull View rootView) {
    int id;
    // id always tracks the most recent lookup, which lets the single throw after the block report
    // whichever of the nine ids failed.
    missingId: {
      id = R.id.hsPlanPrice;
      HorizontalScrollView hsPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (hsPlanPrice == null) {
        break missingId;
      }

      id = R.id.includePlanPrice;
      View includePlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (includePlanPrice == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, so any exception thrown by that
      // call surfaces before ivPackImage and the later ids are checked.
      LayoutPackPriceBinding binding_includePlanPrice = LayoutPackPriceBinding.bind(includePlanPrice);

      id = R.id.ivPackImage;
      AppCompatImageView ivPackImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPackImage == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      MaterialCardView tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewMore;
      FDButton viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, and tagContainer is a second MaterialCardView inside
      // it; both are passed on as found.
      return new CellPackBinding((MaterialCardView) rootView, hsPlanPrice, binding_includePlanPrice, ivPackImage, priceContainer, tagContainer, tvSubTitle, tvTag, tvTitle, viewMore);
    }
    // Runs only when a lookup broke out of the block above. For example, if only tvTag is missing,
    // every earlier view was found and the message names tvTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
