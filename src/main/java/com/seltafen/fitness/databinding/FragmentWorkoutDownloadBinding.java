/*
 * Holds typed references to the fragment_workout_download layout: a list and an included error
 * section wrapped in its own LayoutIncludeErrorBinding. Inflate builds the tree, then bind
 * resolves the include first and the list second. If either is missing, bind throws a
 * NullPointerException naming that id.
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

public final class FragmentWorkoutDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout, built in bind from the view found under
   * R.id.includeEmpty.
   */
  @NonNull
  public final LayoutIncludeErrorBinding includeEmpty;

  @NonNull
  public final RecyclerView rvDownload;

  private FragmentWorkoutDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutIncludeErrorBinding includeEmpty, @NonNull RecyclerView rvDownload) {
    this.rootView = rootView;
    this.includeEmpty = includeEmpty;
    this.rvDownload = rvDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that root stays this layout's own top view.
    View root = inflater.inflate(R.layout.fragment_workout_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeEmpty;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // The nested binding is built before rvDownload is searched, so the include's own views are
      // resolved first.
      LayoutIncludeErrorBinding binding_includeEmpty = LayoutIncludeErrorBinding.bind(includeEmpty);

      id = R.id.rvDownload;
      RecyclerView rvDownload = ViewBindings.findChildViewById(rootView, id);
      if (rvDownload == null) {
        break missingId;
      }

      return new FragmentWorkoutDownloadBinding((ConstraintLayout) rootView, binding_includeEmpty, rvDownload);
    }
    // id names the first lookup that failed, since each break leaves it at the id that was just
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
