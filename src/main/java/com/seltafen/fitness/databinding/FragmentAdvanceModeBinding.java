/*
 * Wraps an inflated fragment_advance_mode layout so callers get its ConstraintLayout root and the
 * rvAdvanceMode RecyclerView. The inflate methods create the view tree and hand it to bind, which
 * is the only place the child is looked up.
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

import com.seltafen.fitness.R;

public final class FragmentAdvanceModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAdvanceMode;

  private FragmentAdvanceModeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvAdvanceMode) {
    this.rootView = rootView;
    this.rvAdvanceMode = rvAdvanceMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the return value as the inflated root;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_advance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvanceModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvAdvanceMode;
      // This is the only required child, so a layout without rvAdvanceMode always ends in the
      // NullPointerException below rather than a partly filled binding.
      RecyclerView rvAdvanceMode = ViewBindings.findChildViewById(rootView, id);
      if (rvAdvanceMode == null) {
        break missingId;
      }

      return new FragmentAdvanceModeBinding((ConstraintLayout) rootView, rvAdvanceMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
