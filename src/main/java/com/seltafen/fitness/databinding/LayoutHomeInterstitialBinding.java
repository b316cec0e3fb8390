/*
 * Binds the home interstitial layout: a card holding an image, a separator, a title, a description
 * and two FDButton calls to action. bind looks up seven children and fails on the first absent
 * one, and inflate reuses bind after building the tree. The layout ids use underscores, such as
 * card_view and image_separator, while the fields carry camel-case forms, so a search for a field
 * name in the layout must use the underscore spelling.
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
import com.seltafen.fitness.views.FDButton;

public final class LayoutHomeInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Bound from the id iv_intertitial, spelled as in the layout.
   */
  @NonNull
  public final AppCompatImageView ivIntertitial;

  @NonNull
  public final View imageSeparator;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descTv;

  /**
   * cta1 and cta2 share the names of their ids, unlike the other fields, which drop the
   * underscores.
   */
  @NonNull
  public final FDButton cta1;

  @NonNull
  public final FDButton cta2;

  private LayoutHomeInterstitialBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView, @NonNull AppCompatImageView ivIntertitial, @NonNull View imageSeparator, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView descTv, @NonNull FDButton cta1, @NonNull FDButton cta2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivIntertitial = ivIntertitial;
    this.imageSeparator = imageSeparator;
    this.titleText = titleText;
    this.descTv = descTv;
    this.cta1 = cta1;
    this.cta2 = cta2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_interstitial, parent, false);
    // With attachToParent true the root is added as the last child of parent; a null parent at
    // that point throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeInterstitialBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each sets id first, so a break leaves id naming the first
    // missing view. A tree with card_view and iv_intertitial but no image_separator stops at the
    // third lookup and reports image_separator.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_intertitial;
      AppCompatImageView ivIntertitial = ViewBindings.findChildViewById(rootView, id);
      if (ivIntertitial == null) {
        break missingId;
      }

      id = R.id.image_separator;
      View imageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (imageSeparator == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      AppCompatTextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.cta1;
      FDButton cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2;
      FDButton cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutHomeInterstitialBinding((ConstraintLayout) rootView, cardView, ivIntertitial, imageSeparator, titleText, descTv, cta1, cta2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
