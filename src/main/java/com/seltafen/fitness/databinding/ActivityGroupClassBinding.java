/*
 * Holds typed references to the activity_group_class layout: a FrameLayout root with two
 * FrameLayout children, fl_content and fl_content_overlay. bind resolves both by id and returns
 * the binding, or throws a NullPointerException naming the first id not found. The inflate
 * overloads inflate the layout and then call bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class ActivityGroupClassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContentOverlay;

  private ActivityGroupClassBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent, @NonNull FrameLayout flContentOverlay) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flContentOverlay = flContentOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupClassBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupClassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fl_content is checked before fl_content_overlay, so with both absent only fl_content is
      // reported.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_content_overlay;
      FrameLayout flContentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flContentOverlay == null) {
        break missingId;
      }

      // The root is cast unchecked; a root that is not a FrameLayout throws ClassCastException.
      return new ActivityGroupClassBinding((FrameLayout) rootView, flContent, flContentOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
