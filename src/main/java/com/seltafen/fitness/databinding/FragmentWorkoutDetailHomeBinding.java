/*
 * Holds typed references to the views of the fragment_workout_detail_home layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * id and only then calls the private constructor, so a returned object always has all four fields
 * set. A missing child makes bind throw a NullPointerException that names its id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * Typed view references for fragment_workout_detail_home: header, workout list, loader and the call-to-action button.
 */
public final class FragmentWorkoutDetailHomeBinding implements ViewBinding {
  /**
   * Root of the tree, cast to ConstraintLayout in bind; a layout whose root has another type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final FDProgressBar pbLoader;

  @NonNull
  public final RecyclerView rvWorkoutDetail;

  private FragmentWorkoutDetailHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button, @NonNull FDHeaderView fdHeader, @NonNull FDProgressBar pbLoader, @NonNull RecyclerView rvWorkoutDetail) {
    this.rootView = rootView;
    this.button = button;
    this.fdHeader = fdHeader;
    this.pbLoader = pbLoader;
    this.rvWorkoutDetail = rvWorkoutDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutDetailHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutDetailHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done by hand below because an
    // attaching inflate would return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_workout_detail_home, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutDetailHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so the code after the block can name whichever lookup
      // failed.
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.pbLoader;
      FDProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rvWorkoutDetail;
      RecyclerView rvWorkoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkoutDetail == null) {
        break missingId;
      }

      return new FragmentWorkoutDetailHomeBinding((ConstraintLayout) rootView, button, fdHeader, pbLoader, rvWorkoutDetail);
    }
    // Only the first missing view is reported. With button found and fdHeader absent, id still
    // holds R.id.fdHeader, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
