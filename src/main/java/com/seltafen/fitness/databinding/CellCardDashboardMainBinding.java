/*
 * Binds the dashboard card layout, whose MaterialCardView root holds twelve required child views,
 * to typed fields. inflate builds the tree from cell_card_dashboard_main and may add it to a
 * parent. It then passes the tree to bind, which looks up each child in a fixed order inside a
 * labeled block and hands them all to the private constructor. A child that is absent makes bind
 * throw NullPointerException naming its id. A child with a matching id but the wrong class throws
 * ClassCastException instead.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDProgressBar;
import com.google.android.material.card.MaterialCardView;

public final class CellCardDashboardMainBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView bgCompleteTick;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivCompleteTick;

  @NonNull
  public final LinearLayout llTagContainer;

  /**
   * Declared as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View pbInitView;

  /**
   * Must be an FDProgressBar. A view of another class with this id fails with ClassCastException,
   * not the missing-view error.
   */
  @NonNull
  public final FDProgressBar progressBar;

  @NonNull
  public final AppCompatImageView shadow;

  /**
   * A nested MaterialCardView found by id, distinct from the root card even though both share a
   * type.
   */
  @NonNull
  public final MaterialCardView tagContainer;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final AppCompatTextView tvTag;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private and called only from bind, which rejects null lookups, so every public field is
   * non-null once an instance exists.
   */
  private CellCardDashboardMainBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView bgCompleteTick, @NonNull ConstraintLayout cardContainer,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivCompleteTick,
      @NonNull LinearLayout llTagContainer, @NonNull View pbInitView,
      @NonNull FDProgressBar progressBar, @NonNull AppCompatImageView shadow,
      @NonNull MaterialCardView tagContainer, @NonNull AppCompatTextView tvDetail,
      @NonNull AppCompatTextView tvTag, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bgCompleteTick = bgCompleteTick;
    this.cardContainer = cardContainer;
    this.ivBackground = ivBackground;
    this.ivCompleteTick = ivCompleteTick;
    this.llTagContainer = llTagContainer;
    this.pbInitView = pbInitView;
    this.progressBar = progressBar;
    this.shadow = shadow;
    this.tagContainer = tagContainer;
    this.tvDetail = tvDetail;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCardDashboardMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout_ attributes
    // on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCardDashboardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attachment happens only through the explicit addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_card_dashboard_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCardDashboardMainBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap. If both tvTag and tvTitle are
      // missing, the error names tvTag because it is checked first.
      id = R.id.bgCompleteTick;
      AppCompatImageView bgCompleteTick = ViewBindings.findChildViewById(rootView, id);
      if (bgCompleteTick == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivCompleteTick;
      AppCompatImageView ivCompleteTick = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteTick == null) {
        break missingId;
      }

      id = R.id.llTagContainer;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.pbInitView;
      View pbInitView = ViewBindings.findChildViewById(rootView, id);
      if (pbInitView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic lookup is cast to FDProgressBar on assignment, so a wrong view class fails
      // here.
      FDProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadow;
      AppCompatImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      MaterialCardView tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTag;
      AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root must be a MaterialCardView or
      // this cast throws.
      return new CellCardDashboardMainBinding((MaterialCardView) rootView, bgCompleteTick,
          cardContainer, ivBackground, ivCompleteTick, llTagContainer, pbInitView, progressBar,
          shadow, tagContainer, tvDetail, tvTag, tvTitle);
    }
    // Reached only through a break, since the block ends in a return. id still holds the resource
    // that was not found, and getResourceName turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
