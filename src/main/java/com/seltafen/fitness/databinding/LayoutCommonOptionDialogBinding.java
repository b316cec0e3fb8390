/*
 * Gives typed access to the views of the option dialog layout: a card, a RecyclerView of options
 * and a cancel area with its text. An instance comes either from inflate, which builds the layout
 * and passes its root on to bind, or from bind on a root built elsewhere. bind finds every child
 * by id before it calls the private constructor, so no object ever exists with a missing view.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.layout_common_option_dialog.
 */
public final class LayoutCommonOptionDialogBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the root to ConstraintLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FrameLayout layoutCancel;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final AppCompatTextView tvCancel;

  private LayoutCommonOptionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView, @NonNull FrameLayout layoutCancel, @NonNull RecyclerView rvOptions, @NonNull AppCompatTextView tvCancel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutCancel = layoutCancel;
    this.rvOptions = rvOptions;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; attaching is done by the explicit addView
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_common_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonOptionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching. When any result is null, the break
    // leaves id naming the first missing view: a layout lacking rvOptions reports rvOptions even
    // if tvCancel is also gone.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layoutCancel;
      FrameLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new LayoutCommonOptionDialogBinding((ConstraintLayout) rootView, cardView, layoutCancel, rvOptions, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
