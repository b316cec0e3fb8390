/*
 * Exposes typed references to the views of an inflated leaderboard entry whose root is itself a
 * MaterialCardView. The inflate overloads create the layout and delegate to bind, which looks up
 * six children by ID in a fixed order and stops at the first missing one. One field, layoutCard,
 * is not looked up at all but taken from the root, so it and getRoot always return the same
 * object.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutLeaderboardTopBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardRank;

  @NonNull
  public final ShapeableImageView ivUserProfile;

  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvUserProfile;

  private LayoutLeaderboardTopBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRank, @NonNull ShapeableImageView ivUserProfile,
      @NonNull MaterialCardView layoutCard, @NonNull ConstraintLayout layoutParent,
      @NonNull AppCompatTextView tvRank, @NonNull AppCompatTextView tvUserName,
      @NonNull AppCompatTextView tvUserProfile) {
    this.rootView = rootView;
    this.cardRank = cardRank;
    this.ivUserProfile = ivUserProfile;
    this.layoutCard = layoutCard;
    this.layoutParent = layoutParent;
    this.tvRank = tvRank;
    this.tvUserName = tvUserName;
    this.tvUserProfile = tvUserProfile;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeaderboardTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeaderboardTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the card layout params for that
    // container; the following branch attaches it only on request.
    View root = inflater.inflate(R.layout.layout_leaderboard_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeaderboardTopBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cardRank;
      MaterialCardView cardRank = ViewBindings.findChildViewById(rootView, id);
      if (cardRank == null) {
        break missingId;
      }

      id = R.id.ivUserProfile;
      ShapeableImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      // The root view stands in for layoutCard, so this step needs no lookup and cannot send
      // control to the missing-view branch; a root that is not a MaterialCardView throws
      // ClassCastException here, before the remaining lookups.
      MaterialCardView layoutCard = (MaterialCardView) rootView;

      id = R.id.layoutParent;
      ConstraintLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserProfile;
      AppCompatTextView tvUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProfile == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as layoutCard, so both fields refer to the same
      // card.
      return new LayoutLeaderboardTopBinding((MaterialCardView) rootView, cardRank, ivUserProfile,
          layoutCard, layoutParent, tvRank, tvUserName, tvUserProfile);
    }
    // id is only assigned by lookups, so it keeps the last searched ID; if cardRank and
    // ivUserProfile resolve but layoutParent does not, the message names layoutParent, not
    // layoutCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
