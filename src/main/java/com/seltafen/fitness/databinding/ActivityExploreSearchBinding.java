/*
 * Binds the activity_explore_search layout, which must hold six views under a ConstraintLayout
 * root: a header, a search field, an overlay FrameLayout, a loader, a RecyclerView and an
 * empty-state text view. bind resolves all six by id before building the binding. Callers
 * therefore either get every field non-null or a NullPointerException naming the first id that was
 * absent. The inflate overloads feed the inflated root into bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * Binding for R.layout.activity_explore_search.
 */
public final class ActivityExploreSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final AppCompatEditText etSearch;

  /**
   * Named in camel case from the id fl_content_overlay, unlike the other ids here, which already
   * are camel case.
   */
  @NonNull
  public final FrameLayout flContentOverlay;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView tvEmpty;

  private ActivityExploreSearchBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull AppCompatEditText etSearch, @NonNull FrameLayout flContentOverlay, @NonNull ProgressBar loader, @NonNull RecyclerView rv, @NonNull AppCompatTextView tvEmpty) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.etSearch = etSearch;
    this.flContentOverlay = flContentOverlay;
    this.loader = loader;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_explore_search, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the field order fdHeader, etSearch, fl_content_overlay, loader, rv, tvEmpty
    // and stop at the first failure. With loader and tvEmpty both absent, the message names loader
    // only, and tvEmpty shows up only after loader is restored.
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_content_overlay;
      FrameLayout flContentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flContentOverlay == null) {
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

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // All six checks have passed; the root cast is the one step that can still throw, with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityExploreSearchBinding((ConstraintLayout) rootView, fdHeader, etSearch, flContentOverlay, loader, rv, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
