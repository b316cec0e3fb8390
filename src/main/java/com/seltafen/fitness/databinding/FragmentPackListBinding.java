/*
 * Gives typed access to the fragment_pack_list layout: a header, a RecyclerView and two included
 * layouts wrapped in LayoutHomeErrorBinding and LayoutNoInternetConnectionBinding. inflate
 * inflates the layout and calls bind. bind finds each child under the root and binds the included
 * layouts through their own bind methods. It throws a NullPointerException naming the first id it
 * cannot locate.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDHeaderView;

import com.seltafen.fitness.R;

public final class FragmentPackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  /**
   * These are nested bindings rather than views, so the included layouts' children are reached
   * through these objects. Their roots are the views found under layoutError and layoutNoInternet.
   */
  @NonNull
  public final LayoutHomeErrorBinding layoutError;

  @NonNull
  public final LayoutNoInternetConnectionBinding layoutNoInternet;

  @NonNull
  public final RecyclerView rvPack;

  private FragmentPackListBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull LayoutHomeErrorBinding layoutError, @NonNull LayoutNoInternetConnectionBinding layoutNoInternet, @NonNull RecyclerView rvPack) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.layoutError = layoutError;
    this.layoutNoInternet = layoutNoInternet;
    this.rvPack = rvPack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root for bind. When attachToParent
    // is true, the root is added manually and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_pack_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it is never handed a null view.
      LayoutHomeErrorBinding binding_layoutError = LayoutHomeErrorBinding.bind(layoutError);

      id = R.id.layoutNoInternet;
      View layoutNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoInternet == null) {
        break missingId;
      }
      LayoutNoInternetConnectionBinding binding_layoutNoInternet = LayoutNoInternetConnectionBinding.bind(layoutNoInternet);

      id = R.id.rvPack;
      RecyclerView rvPack = ViewBindings.findChildViewById(rootView, id);
      if (rvPack == null) {
        break missingId;
      }

      return new FragmentPackListBinding((ConstraintLayout) rootView, fdHeader, binding_layoutError, binding_layoutNoInternet, rvPack);
    }
    // getResourceName turns the id left over from the failed lookup into its package:type/entry
    // name. For example, a missing rvPack gives a message ending in id/rvPack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
