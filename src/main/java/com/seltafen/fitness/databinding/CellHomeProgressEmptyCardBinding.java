/*
 * Binds the cell_home_progress_empty_card layout, a MaterialCardView root containing an FDButton
 * and a title text view. bind looks up btnPrimary and then tv_title. The card itself is not looked
 * up but taken from the root, so cvLayout and getRoot return the same object. The first missing
 * child aborts with a NullPointerException naming its ID.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class CellHomeProgressEmptyCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FDButton btnPrimary;

  /**
   * Holds the root card itself, not a child; it is the same reference that getRoot returns.
   */
  @NonNull
  public final MaterialCardView cvLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CellHomeProgressEmptyCardBinding(@NonNull MaterialCardView rootView,
      @NonNull FDButton btnPrimary, @NonNull MaterialCardView cvLayout,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.cvLayout = cvLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeProgressEmptyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeProgressEmptyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_home_progress_empty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeProgressEmptyCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.btnPrimary;
      FDButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      // The cast happens before tv_title is checked, so a root of another type throws
      // ClassCastException even when a child is also missing.
      MaterialCardView cvLayout = (MaterialCardView) rootView;

      // The ID uses the layout's snake_case name tv_title, while the field is tvTitle.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CellHomeProgressEmptyCardBinding((MaterialCardView) rootView, btnPrimary, cvLayout,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
