/*
 * Binds a layout holding a title text and one included divider. inflate passes the new root to
 * bind, which finds both children in order and throws naming the first one that is missing.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.databinding.CellAppDividerBinding;
import com.seltafen.fitness.ui.R;

/**
 * View binding for the cell_grocery_diff_day_alt_header layout.
 */
public final class CellGroceryDiffDayAltHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CellAppDividerBinding bottomBorderFull;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances only come from bind, and only after every view was found.
   */
  private CellGroceryDiffDayAltHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull CellAppDividerBinding bottomBorderFull, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bottomBorderFull = bottomBorderFull;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGroceryDiffDayAltHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGroceryDiffDayAltHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the layout root; attachToParent then adds it by hand
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_grocery_diff_day_alt_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGroceryDiffDayAltHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both views are missing, the message names bottomBorderFull.
      id = R.id.bottomBorderFull;
      View bottomBorderFull = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderFull == null) {
        break missingId;
      }
      // The divider's own bind checks its children and can throw for them.
      CellAppDividerBinding binding_bottomBorderFull = CellAppDividerBinding.bind(bottomBorderFull);

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout.
      return new CellGroceryDiffDayAltHeaderBinding((ConstraintLayout) rootView, binding_bottomBorderFull, tvTitle);
    }
    // id still holds the lookup that failed, e.g. R.id.tvTitle when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
