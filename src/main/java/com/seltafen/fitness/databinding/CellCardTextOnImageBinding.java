/*
 * Gives typed access to the cell_card_text_on_image cell, in which title, detail and a tag pill
 * sit over an image inside a card. Callers inflate through either overload or call bind on an
 * existing root. bind resolves seven children by id in a fixed order and throws a
 * NullPointerException naming the first absent one. Otherwise it builds the binding, so every
 * public field is non-null after construction.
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

/**
 * Here the root is a ConstraintLayout and container is a MaterialCardView child found by id. This
 * is the reverse of CellCardTextBelowImageBinding, where the root is the card and container is a
 * ConstraintLayout.
 */
public final class CellCardTextOnImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final View imageCanvas;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final MaterialCardView tagContainer;

  @NonNull
  public final AppCompatTextView tvTagPill;

  private CellCardTextOnImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView container, @NonNull View imageCanvas, @NonNull AppCompatImageView ivImage, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvDetail, @NonNull MaterialCardView tagContainer, @NonNull AppCompatTextView tvTagPill) {
    this.rootView = rootView;
    this.container = container;
    this.imageCanvas = imageCanvas;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.tvDetail = tvDetail;
    this.tagContainer = tagContainer;
    this.tvTagPill = tvTagPill;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCardTextOnImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCardTextOnImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the cell's own root for bind, and the parent is still used for
    // layout params. With attachToParent true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.cell_card_text_on_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCardTextOnImageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so when a lookup returns null the break leaves
    // id pointing at that view. For example, an absent tag_container is reported even if
    // tv_tag_pill is also absent, because tag_container is checked first.
    missingId: {
      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_canvas;
      View imageCanvas = ViewBindings.findChildViewById(rootView, id);
      if (imageCanvas == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tag_container;
      MaterialCardView tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tv_tag_pill;
      AppCompatTextView tvTagPill = ViewBindings.findChildViewById(rootView, id);
      if (tvTagPill == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout raises
      // ClassCastException only after all seven children were found.
      return new CellCardTextOnImageBinding((ConstraintLayout) rootView, container, imageCanvas, ivImage, tvTitle, tvDetail, tagContainer, tvTagPill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
