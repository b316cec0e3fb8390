/*
 * Binds activity_workout_download: a ConstraintLayout root with a required FrameLayout
 * downloadContainer and a required FDHeaderView fdHeader. inflate builds the tree and attaches it
 * if asked. bind then resolves downloadContainer before fdHeader and returns a binding only when
 * both are found. Otherwise it throws a NullPointerException with the missing resource name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

public final class ActivityWorkoutDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout slot; this class places nothing in it.
   */
  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final FDHeaderView fdHeader;

  private ActivityWorkoutDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout downloadContainer, @NonNull FDHeaderView fdHeader) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.fdHeader = fdHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_workout_download, parent, false);
    // Adding after inflation keeps the returned root equal to the layout's own view on both paths;
    // a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutDownloadBinding bind(@NonNull View rootView) {
    int id;
    // If downloadContainer is absent the block exits at once, so fdHeader is never searched and
    // only downloadContainer is reported.
    missingId: {
      id = R.id.downloadContainer;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      // The root is cast only after both children are found.
      return new ActivityWorkoutDownloadBinding((ConstraintLayout) rootView, downloadContainer, fdHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
