/*
 * Wraps the item_card_action layout, whose ConstraintLayout root holds a card, an image and a text
 * view, with typed references to each. Both inflate methods end in bind, which looks up every
 * child by id in a fixed order and either builds the object or throws naming the first missing id.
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

public final class ItemCardActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardAction;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final AppCompatTextView tvAction;

  private ItemCardActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardAction, @NonNull AppCompatImageView ivAction,
      @NonNull ConstraintLayout layoutParent, @NonNull AppCompatTextView tvAction) {
    this.rootView = rootView;
    this.cardAction = cardAction;
    this.ivAction = ivAction;
    this.layoutParent = layoutParent;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so parent only supplies layout params;
    // attaching is done below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardActionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardAction;
      MaterialCardView cardAction = ViewBindings.findChildViewById(rootView, id);
      if (cardAction == null) {
        break missingId;
      }

      id = R.id.ivAction;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // The root itself is layoutParent, so no lookup runs and id is left unchanged; a root that
      // is not a ConstraintLayout fails with ClassCastException instead.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.tvAction;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      return new ItemCardActionBinding((ConstraintLayout) rootView, cardAction, ivAction,
          layoutParent, tvAction);
    }
    // Reached only by a break, so id still holds the failed lookup, e.g. R.id.tvAction when
    // cardAction and ivAction were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
