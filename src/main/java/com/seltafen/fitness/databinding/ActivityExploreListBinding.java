/*
 * Binds the activity_explore_list layout: a ConstraintLayout root with an FDHeaderView, a
 * ProgressBar and a RecyclerView. The inflate overloads inflate the layout without attaching
 * during inflation and pass the root to bind. bind resolves each child by id in field order and
 * returns the binding only when all three exist.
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
import com.seltafen.fitness.views.FDHeaderView;

/**
 * Binding for R.layout.activity_explore_list.
 */
public final class ActivityExploreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView rv;

  private ActivityExploreListBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull ProgressBar loader, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.loader = loader;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only so layout params can come from it; attaching happens
    // in the branch below.
    View root = inflater.inflate(R.layout.activity_explore_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves the id that failed. For example, with
      // the header present and the loader missing, id equals R.id.loader and the message names it.
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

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

      // rootView is cast, not checked; a different root type throws ClassCastException here.
      return new ActivityExploreListBinding((ConstraintLayout) rootView, fdHeader, loader, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
