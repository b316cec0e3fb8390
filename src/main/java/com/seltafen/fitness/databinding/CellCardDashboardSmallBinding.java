/*
 * Gives typed access to the views of the cell_card_dashboard_small card: a container, an image
 * canvas and icon, tag, title and detail texts, an FDProgressBar with a companion view, and two
 * tick images. Both inflate overloads funnel into bind, and bind can also be used on a root
 * inflated elsewhere. bind resolves every child by id in one pass and either returns a fully
 * populated binding or throws naming the first id it could not find. Callers keep the binding and
 * reach views through its public fields, and reach the card itself through getRoot.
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
import com.seltafen.fitness.views.FDProgressBar;

/**
 * The ten child views are public final fields, all non-null once bind succeeds. The
 * MaterialCardView root is kept private and exposed only through getRoot.
 */
public final class CellCardDashboardSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final View imageCanvas;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvTag;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final FDProgressBar progressBar;

  @NonNull
  public final View pbInitView;

  @NonNull
  public final AppCompatImageView bgCompleteTick;

  @NonNull
  public final AppCompatImageView ivCompleteTick;

  private CellCardDashboardSmallBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout cardContainer, @NonNull View imageCanvas, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvTag, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvDetail, @NonNull FDProgressBar progressBar, @NonNull View pbInitView, @NonNull AppCompatImageView bgCompleteTick, @NonNull AppCompatImageView ivCompleteTick) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.imageCanvas = imageCanvas;
    this.ivIcon = ivIcon;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvDetail = tvDetail;
    this.progressBar = progressBar;
    this.pbInitView = pbInitView;
    this.bgCompleteTick = bgCompleteTick;
    this.ivCompleteTick = ivCompleteTick;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCardDashboardSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCardDashboardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card itself rather than the parent, which bind
    // needs, while the parent still shapes its layout params. The card is added to the parent
    // afterwards only on request, and then the parent must not be null.
    View root = inflater.inflate(R.layout.cell_card_dashboard_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCardDashboardSmallBinding bind(@NonNull View rootView) {
    // Lookups run in field order, from card_container to iv_complete_tick. The first null result
    // ends the block, so if both tv_tag and progress_bar are absent, only tv_tag is reported.
    int id;
    missingId: {
      id = R.id.card_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.image_canvas;
      View imageCanvas = ViewBindings.findChildViewById(rootView, id);
      if (imageCanvas == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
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

      id = R.id.progress_bar;
      // The lookup result is cast to the declared type. A view that has this id but is not an
      // FDProgressBar fails with ClassCastException rather than with the missing-view error.
      FDProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pb_init_view;
      View pbInitView = ViewBindings.findChildViewById(rootView, id);
      if (pbInitView == null) {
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

      // The root is cast only after every child has been found, so a root that is not a
      // MaterialCardView surfaces as a ClassCastException and never as a missing-view error.
      return new CellCardDashboardSmallBinding((MaterialCardView) rootView, cardContainer, imageCanvas, ivIcon, tvTag, tvTitle, tvDetail, progressBar, pbInitView, bgCompleteTick, ivCompleteTick);
    }
    // getResourceName turns the numeric id left behind by the failing lookup into its full
    // resource name, and that name is what appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
