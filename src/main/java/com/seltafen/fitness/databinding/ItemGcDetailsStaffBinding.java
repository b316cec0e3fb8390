/*
 * Holds references into the item_gc_details_staff layout: a card named holderImage, the trainer
 * image view, a text view named placeholderInitials and the trainer name text. inflate inflates
 * the layout and calls bind. bind fetches the four children in declaration order and constructs
 * the binding only when all exist, so none of these fields is ever null.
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

public final class ItemGcDetailsStaffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final AppCompatImageView ivTrainerImage;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final AppCompatTextView tvTrainerName;

  private ItemGcDetailsStaffBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView holderImage, @NonNull AppCompatImageView ivTrainerImage, @NonNull AppCompatTextView placeholderInitials, @NonNull AppCompatTextView tvTrainerName) {
    this.rootView = rootView;
    this.holderImage = holderImage;
    this.ivTrainerImage = ivTrainerImage;
    this.placeholderInitials = placeholderInitials;
    this.tvTrainerName = tvTrainerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcDetailsStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcDetailsStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is a separate addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_gc_details_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcDetailsStaffBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read after the block. A break therefore leaves it naming
    // the first view that was not found; if holderImage is missing, the other three are never
    // looked up.
    int id;
    missingId: {
      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivTrainerImage;
      AppCompatImageView ivTrainerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainerImage == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      id = R.id.tvTrainerName;
      AppCompatTextView tvTrainerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainerName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all four children were found.
      return new ItemGcDetailsStaffBinding((ConstraintLayout) rootView, holderImage, ivTrainerImage, placeholderInitials, tvTrainerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
