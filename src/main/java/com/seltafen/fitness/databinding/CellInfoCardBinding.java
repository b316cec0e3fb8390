/*
 * Binds an info card cell by inflating its layout, or taking an existing root, and resolving the
 * card, its container and two text views under that root. It fails on the first one that is
 * missing. layoutParent is the root itself rather than a looked-up child, so it and getRoot return
 * the same object.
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

public final class CellInfoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerInfoCard;

  /**
   * Same instance as rootView; bind assigns it by casting rather than by id.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final MaterialCardView mcvInfoCard;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CellInfoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerInfoCard, @NonNull ConstraintLayout layoutParent,
      @NonNull MaterialCardView mcvInfoCard, @NonNull AppCompatTextView tvDetail,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.containerInfoCard = containerInfoCard;
    this.layoutParent = layoutParent;
    this.mcvInfoCard = mcvInfoCard;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is handled by a separate addView, so a null parent is allowed only when
   * attachToParent is false.
   */
  @NonNull
  public static CellInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order sets which missing id is reported: containerInfoCard first, then mcvInfoCard,
   * tvDetail and tvTitle.
   */
  @NonNull
  public static CellInfoCardBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, for the error message.
    int id;
    missingId: {
      id = R.id.containerInfoCard;
      ConstraintLayout containerInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (containerInfoCard == null) {
        break missingId;
      }

      // There is no lookup and no break here, so id keeps R.id.containerInfoCard, which was
      // already found. A root that is not a ConstraintLayout throws ClassCastException here
      // instead of the missing-view error.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.mcvInfoCard;
      MaterialCardView mcvInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (mcvInfoCard == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new binding is
      // non-null.
      return new CellInfoCardBinding((ConstraintLayout) rootView, containerInfoCard, layoutParent,
          mcvInfoCard, tvDetail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
