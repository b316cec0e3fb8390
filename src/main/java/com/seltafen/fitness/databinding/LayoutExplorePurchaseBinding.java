/*
 * Binds the purchase strip layout inside a ConstraintLayout root: a title, two FDButton controls,
 * a separator view and an inner ConstraintLayout named layoutPurchase. inflate creates the view
 * tree and defers to bind, which checks for the five children in declaration order and builds the
 * object only when every one is found. The fields are final and set once, so a binding stays tied
 * to the tree it was made from, and a new tree needs a new bind call.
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

/**
 * Binding for R.layout.layout_explore_purchase.
 */
public final class LayoutExplorePurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnPurchase;

  @NonNull
  public final ConstraintLayout layoutPurchase;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View topSeparator;

  @NonNull
  public final FDButton tvAction;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutExplorePurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnPurchase, @NonNull ConstraintLayout layoutPurchase, @NonNull View topSeparator, @NonNull FDButton tvAction, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.layoutPurchase = layoutPurchase;
    this.topSeparator = topSeparator;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExplorePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExplorePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_explore_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExplorePurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a successful pass returns from inside it, and every failed lookup breaks out
    // to the error code after it.
    missingId: {
      id = R.id.btnPurchase;
      FDButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.layoutPurchase;
      ConstraintLayout layoutPurchase = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchase == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tvAction;
      FDButton tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutExplorePurchaseBinding((ConstraintLayout) rootView, btnPurchase, layoutPurchase, topSeparator, tvAction, tvTitle);
    }
    // getResourceName gives the full resource name of the id, such as package:id/tvTitle, so the
    // exception names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
