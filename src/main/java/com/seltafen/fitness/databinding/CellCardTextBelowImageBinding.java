/*
 * Gives typed access to the cell_card_text_below_image card: an image area nested in its own card,
 * then a detail area with title, detail text and a tag pill, plus two tick images. The inflate
 * overloads produce the card view and pass it to bind. bind finds all eleven children by id, then
 * casts the root, and returns the binding only when every child exists. If any child is absent,
 * bind throws with that child's resource name. Nothing is looked up again after construction, so
 * the fields stay valid for as long as the view hierarchy is kept.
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
 * Besides the root card, two nested MaterialCardViews (imageCard and tagContainer), two
 * ConstraintLayouts, two image views, the tick images and text views are held. getRoot returns the
 * outer MaterialCardView.
 */
public final class CellCardTextBelowImageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final View imageCanvas;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ConstraintLayout detailContainer;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final MaterialCardView tagContainer;

  @NonNull
  public final AppCompatTextView tvTagPill;

  @NonNull
  public final AppCompatImageView bgCompleteTick;

  @NonNull
  public final AppCompatImageView ivCompleteTick;

  private CellCardTextBelowImageBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout container, @NonNull MaterialCardView imageCard, @NonNull View imageCanvas, @NonNull AppCompatImageView ivImage, @NonNull ConstraintLayout detailContainer, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvDetail, @NonNull MaterialCardView tagContainer, @NonNull AppCompatTextView tvTagPill, @NonNull AppCompatImageView bgCompleteTick, @NonNull AppCompatImageView ivCompleteTick) {
    this.rootView = rootView;
    this.container = container;
    this.imageCard = imageCard;
    this.imageCanvas = imageCanvas;
    this.ivImage = ivImage;
    this.detailContainer = detailContainer;
    this.tvTitle = tvTitle;
    this.tvDetail = tvDetail;
    this.tagContainer = tagContainer;
    this.tvTagPill = tvTagPill;
    this.bgCompleteTick = bgCompleteTick;
    this.ivCompleteTick = ivCompleteTick;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCardTextBelowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCardTextBelowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the call returns the inflated card rather than the parent. The
    // optional addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_card_text_below_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCardTextBelowImageBinding bind(@NonNull View rootView) {
    // The shared id local records the view being sought. Breaking out of the labelled block with
    // id still set lets the single error path report whichever of the eleven lookups failed first,
    // checked in order from container to iv_complete_tick.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_card;
      // imageCard and tagContainer are found by id among the root's children. The outer card is
      // never looked up by id; it is taken from rootView by a cast.
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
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

      id = R.id.detail_container;
      ConstraintLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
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

      id = R.id.bg_complete_tick;
      AppCompatImageView bgCompleteTick = ViewBindings.findChildViewById(rootView, id);
      if (bgCompleteTick == null) {
        break missingId;
      }

      id = R.id.iv_complete_tick;
      AppCompatImageView ivCompleteTick = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteTick == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong class fails
      // with ClassCastException instead of the missing-view message.
      return new CellCardTextBelowImageBinding((MaterialCardView) rootView, container, imageCard, imageCanvas, ivImage, detailContainer, tvTitle, tvDetail, tagContainer, tvTagPill, bgCompleteTick, ivCompleteTick);
    }
    // The numeric id of the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
