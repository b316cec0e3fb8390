/*
 * Inflates fragment_exercise_details, or wraps an inflated view, and holds its header view and the
 * rvDetail RecyclerView under a ConstraintLayout root. inflate hands the new root to bind, which
 * resolves both children by id and fails with a NullPointerException naming the first one it
 * cannot find.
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
import com.seltafen.fitness.views.FDHeaderView;

/**
 * All fields are final and set once in the private constructor, so a binding's references stay
 * fixed for its lifetime.
 */
public final class FragmentExerciseDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView rvDetail;

  private FragmentExerciseDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvDetail) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.rvDetail = rvDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root itself. With attachToParent true the
    // root is added to the parent afterwards, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_exercise_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fdHeader is checked first, so when both views are missing the message names fdHeader.
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentExerciseDetailsBinding((ConstraintLayout) rootView, fdHeader, rvDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
