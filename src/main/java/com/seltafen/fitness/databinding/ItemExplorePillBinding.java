/*
 * Holds typed references to the item_explore_pill layout: a MaterialCardView and a title text view
 * inside a ConstraintLayout root. bind finds layoutCard, then tvTitle, and builds the binding only
 * if both exist. Otherwise a NullPointerException names the missing id.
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
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_explore_pill.
 */
public final class ItemExplorePillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up as a child, so the card sits below the root rather than being it, unlike the card
   * root of ItemComparisonCardBinding.
   */
  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExplorePillBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView layoutCard, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExplorePillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExplorePillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching is done by addView below so root remains
    // the pill's own top view, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_explore_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExplorePillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutCard;
      MaterialCardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups have succeeded.
      return new ItemExplorePillBinding((ConstraintLayout) rootView, layoutCard, tvTitle);
    }
    // Holds the id of the failed lookup: R.id.tvTitle when the card exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
