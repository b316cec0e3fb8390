/*
 * Wraps an inflated fragment_add_new_meal layout, giving typed access to its LinearLayout root,
 * the fdHeader view and the rvItems RecyclerView. Both inflate paths funnel into bind, which
 * checks that both children exist before the binding is built.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * View binding for the fragment_add_new_meal layout.
 */
public final class FragmentAddNewMealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentAddNewMealBinding(@NonNull LinearLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNewMealBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNewMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_new_meal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNewMealBinding bind(@NonNull View rootView) {
    int id;
    // fdHeader is checked before rvItems; whichever lookup fails first leaves its ID in id for the
    // error below.
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // Reaching here means both children were found; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentAddNewMealBinding((LinearLayout) rootView, fdHeader, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this String share the name missingId; Java keeps labels apart from variables,
    // so they do not clash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
