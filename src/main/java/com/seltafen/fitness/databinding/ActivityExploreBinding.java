/*
 * Binds the activity_explore layout: a ConstraintLayout root holding a FrameLayout container, an
 * FDHeaderView header and an included purchase layout. bind finds the three by id and turns the
 * included one into its own LayoutExplorePurchaseBinding. If any is absent, it throws, naming the
 * first missing id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * Binding for R.layout.activity_explore.
 */
public final class ActivityExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FDHeaderView fdHeader;

  /**
   * A nested binding rather than a plain view, so the purchase layout's children are reached
   * through it.
   */
  @NonNull
  public final LayoutExplorePurchaseBinding layoutPurchase;

  private ActivityExploreBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container, @NonNull FDHeaderView fdHeader, @NonNull LayoutExplorePurchaseBinding layoutPurchase) {
    this.rootView = rootView;
    this.container = container;
    this.fdHeader = fdHeader;
    this.layoutPurchase = layoutPurchase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_explore, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run container, fdHeader, layoutPurchase; if both container and fdHeader are absent,
      // only container is named in the message.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.layoutPurchase;
      // Only its presence is checked here, as a plain View; the found view then becomes the root
      // of the nested binding.
      View layoutPurchase = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchase == null) {
        break missingId;
      }
      LayoutExplorePurchaseBinding binding_layoutPurchase = LayoutExplorePurchaseBinding.bind(layoutPurchase);

      return new ActivityExploreBinding((ConstraintLayout) rootView, container, fdHeader, binding_layoutPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
