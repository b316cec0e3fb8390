/*
 * Inflates the fragment_connected_app layout, or wraps one that is already inflated, and keeps
 * typed references to its header view and its RecyclerView next to the LinearLayout root. Both
 * inflate overloads end in bind, which finds each required child by id and throws if any is
 * absent, so a built binding never holds a null view.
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
 * View binding for the fragment_connected_app layout.
 */
public final class FragmentConnectedAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView rvConnectedApp;

  private FragmentConnectedAppBinding(@NonNull LinearLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvConnectedApp) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.rvConnectedApp = rvConnectedApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectedAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connected_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectedAppBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found, and that id feeds the error message below.
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvConnectedApp;
      RecyclerView rvConnectedApp = ViewBindings.findChildViewById(rootView, id);
      if (rvConnectedApp == null) {
        break missingId;
      }

      return new FragmentConnectedAppBinding((LinearLayout) rootView, fdHeader, rvConnectedApp);
    }
    // getResourceName gives the name in package:type/entry form, so a missing header is reported
    // by its entry name fdHeader rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
