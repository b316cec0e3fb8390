/*
 * Wraps the root LinearLayout of the no_my_food_view layout, which has no child views with ids to
 * bind. inflate builds the tree, and bind only checks and casts the root.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.no_my_food_view.
 */
public final class NoMyFoodViewBinding implements ViewBinding {
  /**
   * The only reference held. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  private NoMyFoodViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMyFoodViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoMyFoodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.no_my_food_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMyFoodViewBinding bind(@NonNull View rootView) {
    // No child lookups happen, so this null check is the only way bind fails besides the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root view is not a LinearLayout.
    return new NoMyFoodViewBinding((LinearLayout) rootView);
  }
}
