/*
 * Binds the views of the reset-BMR dialog layout into typed, final fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the tree from
 * R.layout.dialog_target_calories_reset_bmr and passes it to bind. bind looks up five child views
 * by id in a fixed order and throws on the first one it cannot find. An instance holds no other
 * state and never changes after construction.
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
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogTargetCaloriesResetBmrBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind casts its argument to
   * ConstraintLayout only after every child lookup succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnReset;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View grayHandle;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogTargetCaloriesResetBmrBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton btnReset, @NonNull MaterialCardView cardView, @NonNull View grayHandle,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.cardView = cardView;
    this.grayHandle = grayHandle;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTargetCaloriesResetBmrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTargetCaloriesResetBmrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params, and attaching is
    // done by addView below. If attachToParent is true, parent must be non-null, otherwise addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_target_calories_reset_bmr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTargetCaloriesResetBmrBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup tried last, so after a break it names exactly the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.btnReset;
      FDButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.grayHandle;
      View grayHandle = ViewBindings.findChildViewById(rootView, id);
      if (grayHandle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return a view; a missing child is therefore reported
      // before a root of the wrong type would fail this cast.
      return new DialogTargetCaloriesResetBmrBinding((ConstraintLayout) rootView, btnReset,
          cardView, grayHandle, tvDescription, tvTitle);
    }
    // If tvTitle alone is absent, id still equals R.id.tvTitle here, and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
