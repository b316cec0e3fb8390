/*
 * Gives typed access to fragment_home_explore, a ConstraintLayout root with an included layout
 * bound through LayoutNoInternetConnectionBinding, a ProgressBar and a RecyclerView. inflate
 * builds the tree and hands its root to bind. bind checks the ids in a fixed order, wraps the
 * include, and stores everything in final fields through the private constructor. A missing id
 * aborts binding with a NullPointerException naming that id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class FragmentHomeExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNoInternetConnectionBinding includeNoInternet;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView rv;

  private FragmentHomeExploreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoInternetConnectionBinding includeNoInternet, @NonNull ProgressBar loader,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.includeNoInternet = includeNoInternet;
    this.loader = loader;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the root itself is returned; attaching, if asked for,
    // happens by hand next.
    View root = inflater.inflate(R.layout.fragment_home_explore, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeExploreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run include, loader, rv; if more than one view is absent, only the first in this
      // order is reported.
      id = R.id.includeNoInternet;
      View includeNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (includeNoInternet == null) {
        break missingId;
      }
      // The include's root is wrapped in LayoutNoInternetConnectionBinding only after the null
      // check, since that bind takes a non-null view.
      LayoutNoInternetConnectionBinding binding_includeNoInternet = LayoutNoInternetConnectionBinding.bind(includeNoInternet);

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires a ConstraintLayout root
      // element.
      return new FragmentHomeExploreBinding((ConstraintLayout) rootView,
          binding_includeNoInternet, loader, rv);
    }
    // id still holds the lookup that returned null, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
