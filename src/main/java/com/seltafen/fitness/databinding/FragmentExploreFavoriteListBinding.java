/*
 * Gives typed access to fragment_explore_favorite_list, a ConstraintLayout root holding a
 * ProgressBar, a RecyclerView and an included layout bound through NoMyFoodViewBinding. inflate
 * creates the tree and passes its root to bind. bind checks the three ids in order and either
 * builds the binding or throws a NullPointerException naming the first missing one.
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

public final class FragmentExploreFavoriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoMyFoodViewBinding includeNoFav;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView rv;

  private FragmentExploreFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoMyFoodViewBinding includeNoFav, @NonNull ProgressBar loader,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.includeNoFav = includeNoFav;
    this.loader = loader;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore_favorite_list, parent, false);
    // Attaching by hand after inflating with attachToRoot false; a true attachToParent requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreFavoriteListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id for the message below.
    missingId: {
      id = R.id.includeNoFav;
      View includeNoFav = ViewBindings.findChildViewById(rootView, id);
      if (includeNoFav == null) {
        break missingId;
      }
      // The include's root view is wrapped in NoMyFoodViewBinding only after the null check,
      // because that bind takes a non-null view.
      NoMyFoodViewBinding binding_includeNoFav = NoMyFoodViewBinding.bind(includeNoFav);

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

      // All three lookups succeeded; the cast requires the layout's root element to be a
      // ConstraintLayout.
      return new FragmentExploreFavoriteListBinding((ConstraintLayout) rootView, binding_includeNoFav,
          loader, rv);
    }
    // Turns the int id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
