/*
 * Holds typed references to the header and list of the fragment_workout_mark_complete_n layout.
 * The inflate overloads produce a root and pass it to bind, which finds fdHeader and then
 * rvMarkComplete. The private constructor runs only when both exist; otherwise a
 * NullPointerException names the missing id.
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

public final class FragmentWorkoutMarkCompleteNBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView rvMarkComplete;

  private FragmentWorkoutMarkCompleteNBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvMarkComplete) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.rvMarkComplete = rvMarkComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutMarkCompleteNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutMarkCompleteNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as this layout's top view; the optional attach
    // happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_workout_mark_complete_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutMarkCompleteNBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order and the first failure wins, so a layout missing both views
      // reports fdHeader.
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvMarkComplete;
      RecyclerView rvMarkComplete = ViewBindings.findChildViewById(rootView, id);
      if (rvMarkComplete == null) {
        break missingId;
      }

      // The cast comes only after both lookups, so a wrong root type surfaces as a
      // ClassCastException rather than as the missing-view error.
      return new FragmentWorkoutMarkCompleteNBinding((ConstraintLayout) rootView, fdHeader, rvMarkComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
