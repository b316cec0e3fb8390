/*
 * Binds the activity_fitbit_result layout: a ConstraintLayout root with one AppCompatImageView,
 * ivDismiss. Both inflate overloads pass the inflated root to bind. bind finds ivDismiss among the
 * root's descendants and throws a NullPointerException naming the id if it is absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.activity_fitbit_result.
 */
public final class ActivityFitbitResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDismiss;

  private ActivityFitbitResultBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivDismiss) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFitbitResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from its XML layout_ attributes and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFitbitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fitbit_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFitbitResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivDismiss;
      AppCompatImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      // With no image view found, control leaves the block with id still R.id.ivDismiss, the only
      // id the message can name.
      if (ivDismiss == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another type throws ClassCastException.
      return new ActivityFitbitResultBinding((ConstraintLayout) rootView, ivDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
