/*
 * Gives typed access to the four required views of the fragment_quick_macro_add layout. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up content,
 * fdHeader, pbAddItem and rvItems in that order, and fails with a NullPointerException naming the
 * first one that is absent.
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

public final class FragmentQuickMacroAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ProgressBar pbAddItem;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentQuickMacroAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FDHeaderView fdHeader,
      @NonNull ProgressBar pbAddItem, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.content = content;
    this.fdHeader = fdHeader;
    this.pbAddItem = pbAddItem;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickMacroAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickMacroAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching happens separately
    // below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_quick_macro_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickMacroAddBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the throw after the block reports exactly the view that
    // was not found.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.pbAddItem;
      ProgressBar pbAddItem = ViewBindings.findChildViewById(rootView, id);
      if (pbAddItem == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here. A different root class throws
      // ClassCastException even when all four children are present.
      return new FragmentQuickMacroAddBinding((ConstraintLayout) rootView, content, fdHeader,
          pbAddItem, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
