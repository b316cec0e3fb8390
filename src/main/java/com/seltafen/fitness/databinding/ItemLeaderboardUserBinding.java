/*
 * Gives typed access to the views of the leaderboard-user row layout. Both inflate overloads end
 * in bind, and a caller can also pass an already inflated root straight to bind. bind looks up
 * each required child in a fixed order. It either builds an instance holding every view or throws
 * a NullPointerException that names the first view it could not find. All fields are final, so an
 * instance never changes after bind returns it.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemLeaderboardUserBinding implements ViewBinding {
  /**
   * This is the same object as layoutParent, and getRoot hands it back to satisfy the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final AppCompatImageView ivUserProfile;

  /**
   * bind does not find this view by id. It casts the root itself, so this is the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvType;

  @NonNull
  public final AppCompatTextView tvUserProfile;

  /**
   * The constructor is private, so bind is the only caller, and bind calls it only after every
   * lookup has come back non-null.
   */
  private ItemLeaderboardUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardImage, @NonNull Guideline guideEnd,
      @NonNull Guideline guideStart, @NonNull AppCompatImageView ivUserProfile,
      @NonNull ConstraintLayout layoutParent, @NonNull View separator,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvRank,
      @NonNull AppCompatTextView tvType, @NonNull AppCompatTextView tvUserProfile) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivUserProfile = ivUserProfile;
    this.layoutParent = layoutParent;
    this.separator = separator;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvType = tvType;
    this.tvUserProfile = tvUserProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeaderboardUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeaderboardUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false and the view is added by hand afterwards, so the
    // inflater returns the layout's own root rather than parent. Passing parent still lets the
    // inflater build matching layout params. If attachToParent is true, parent must not be null,
    // or addView fails.
    View root = inflater.inflate(R.layout.item_leaderboard_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeaderboardUserBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the id that
    // was not found.
    int id;
    // The block breaks out on the first null and checks no later views, so one call reports at
    // most one missing id. For example, if tvName and tvRank are both absent, only tvName is
    // named.
    missingId: {
      id = R.id.cardImage;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.guideEnd;
      Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guideStart;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.ivUserProfile;
      AppCompatImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvUserProfile;
      AppCompatTextView tvUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProfile == null) {
        break missingId;
      }

      // Control reaches this line only after all nine lookups succeeded.
      return new ItemLeaderboardUserBinding((ConstraintLayout) rootView, cardImage, guideEnd,
          guideStart, ivUserProfile, layoutParent, separator, tvName, tvRank, tvType,
          tvUserProfile);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
