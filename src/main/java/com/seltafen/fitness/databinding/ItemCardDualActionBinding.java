/*
 * Wraps the item_card_dual_action layout, a ConstraintLayout root holding two card, image and text
 * sets, the plain ones and the Two-suffixed ones, with typed references to each. inflate funnels
 * into bind, which resolves the six children by id in field order and returns the object only when
 * all exist; the root needs no lookup and serves as both rootView and layoutParent. On the first
 * missing child bind stops and throws a NullPointerException carrying that id's resource name.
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

public final class ItemCardDualActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardAction;

  @NonNull
  public final MaterialCardView cardActionTwo;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatImageView ivActionTwo;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvActionTwo;

  private ItemCardDualActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardAction, @NonNull MaterialCardView cardActionTwo,
      @NonNull AppCompatImageView ivAction, @NonNull AppCompatImageView ivActionTwo,
      @NonNull ConstraintLayout layoutParent, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvActionTwo) {
    this.rootView = rootView;
    this.cardAction = cardAction;
    this.cardActionTwo = cardActionTwo;
    this.ivAction = ivAction;
    this.ivActionTwo = ivActionTwo;
    this.layoutParent = layoutParent;
    this.tvAction = tvAction;
    this.tvActionTwo = tvActionTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardDualActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view has no parent and no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardDualActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, so attaching happens only through addView
    // below; passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_card_dual_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardDualActionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit: each check assigns id before searching, so the
    // break leaves id pointing at the view that was not found.
    missingId: {
      id = R.id.cardAction;
      MaterialCardView cardAction = ViewBindings.findChildViewById(rootView, id);
      if (cardAction == null) {
        break missingId;
      }

      id = R.id.cardActionTwo;
      MaterialCardView cardActionTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardActionTwo == null) {
        break missingId;
      }

      id = R.id.ivAction;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.ivActionTwo;
      AppCompatImageView ivActionTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivActionTwo == null) {
        break missingId;
      }

      // Taken from the root by cast rather than found by id, since the root is the layoutParent
      // view.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.tvAction;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvActionTwo;
      AppCompatTextView tvActionTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTwo == null) {
        break missingId;
      }

      // All six lookups succeeded here; the root is cast again for rootView, giving the same
      // object as layoutParent.
      return new ItemCardDualActionBinding((ConstraintLayout) rootView, cardAction, cardActionTwo,
          ivAction, ivActionTwo, layoutParent, tvAction, tvActionTwo);
    }
    // Example: if cardActionTwo is absent, id is R.id.cardActionTwo and the lookups for ivAction
    // onward never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
