/*
 * Gives typed access to fragment_home, a ConstraintLayout root with an included layout bound
 * through LayoutPlanNotAvailableBinding, a ProgressBar and a RecyclerView. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up the three ids in order, wraps the
 * include in its own binding, and calls the private constructor only when every view was found.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutPlanNotAvailableBinding includePlanNotAvailable;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvHome;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPlanNotAvailableBinding includePlanNotAvailable,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvHome) {
    this.rootView = rootView;
    this.includePlanNotAvailable = includePlanNotAvailable;
    this.progressBar = progressBar;
    this.rvHome = rvHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root is what comes back; parent, when given, only
    // supplies layout params until the manual addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is found by its snake_case id and exposed as includePlanNotAvailable; id is
      // set before each lookup so a failed one can be named below.
      id = R.id.include_plan_not_available;
      View includePlanNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (includePlanNotAvailable == null) {
        break missingId;
      }
      // Wrapped only after the null check, because the nested bind takes a non-null root view.
      LayoutPlanNotAvailableBinding binding_includePlanNotAvailable = LayoutPlanNotAvailableBinding.bind(includePlanNotAvailable);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_home;
      RecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, binding_includePlanNotAvailable,
          progressBar, rvHome);
    }
    // Converts the failed int id into its resource name, for example one ending in id/rv_home, so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
