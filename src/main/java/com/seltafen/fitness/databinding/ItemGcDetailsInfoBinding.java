/*
 * Binds the item_gc_details_info layout: a ConstraintLayout root containing a nested
 * ConstraintLayout named layoutParent, four icon image views and six text views for body parts,
 * duration, equipment, intensity, mode and type. inflate builds the views from the layout and
 * passes the root to bind, which looks up all eleven ids in a fixed order. The binding is created
 * only once every lookup succeeds; otherwise a NullPointerException names the first id not found.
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

public final class ItemGcDetailsInfoBinding implements ViewBinding {
  /**
   * Distinct from layoutParent: getRoot returns this outer layout, while layoutParent is a child
   * found by id below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBodyParts;

  @NonNull
  public final AppCompatImageView ivDuration;

  @NonNull
  public final AppCompatImageView ivEquipments;

  @NonNull
  public final AppCompatImageView ivIntensity;

  /**
   * Found with findChildViewById, which skips the root itself. It must therefore be a descendant
   * and cannot be the same view as rootView, even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final AppCompatTextView tvBodyParts;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvEquipments;

  @NonNull
  public final AppCompatTextView tvIntensity;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvType;

  private ItemGcDetailsInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBodyParts, @NonNull AppCompatImageView ivDuration, @NonNull AppCompatImageView ivEquipments, @NonNull AppCompatImageView ivIntensity, @NonNull ConstraintLayout layoutParent, @NonNull AppCompatTextView tvBodyParts, @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvEquipments, @NonNull AppCompatTextView tvIntensity, @NonNull AppCompatTextView tvMode, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.ivBodyParts = ivBodyParts;
    this.ivDuration = ivDuration;
    this.ivEquipments = ivEquipments;
    this.ivIntensity = ivIntensity;
    this.layoutParent = layoutParent;
    this.tvBodyParts = tvBodyParts;
    this.tvDuration = tvDuration;
    this.tvEquipments = tvEquipments;
    this.tvIntensity = tvIntensity;
    this.tvMode = tvMode;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcDetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller adds getRoot to a hierarchy and supplies
    // its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is this layout's root. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gc_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcDetailsInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the exception can name the
    // missing view.
    int id;
    missingId: {
      id = R.id.ivBodyParts;
      AppCompatImageView ivBodyParts = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyParts == null) {
        break missingId;
      }

      id = R.id.ivDuration;
      AppCompatImageView ivDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.ivEquipments;
      AppCompatImageView ivEquipments = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipments == null) {
        break missingId;
      }

      id = R.id.ivIntensity;
      AppCompatImageView ivIntensity = ViewBindings.findChildViewById(rootView, id);
      if (ivIntensity == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      // Typed as ConstraintLayout, so a view with this id of another class causes
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.tvBodyParts;
      AppCompatTextView tvBodyParts = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyParts == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvEquipments;
      AppCompatTextView tvEquipments = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipments == null) {
        break missingId;
      }

      id = R.id.tvIntensity;
      AppCompatTextView tvIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tvMode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemGcDetailsInfoBinding((ConstraintLayout) rootView, ivBodyParts, ivDuration, ivEquipments, ivIntensity, layoutParent, tvBodyParts, tvDuration, tvEquipments, tvIntensity, tvMode, tvType);
    }
    // Reached only by a break. If, for example, tvMode is missing, the nine earlier lookups
    // succeeded, id is R.id.tvMode, and tvType is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
