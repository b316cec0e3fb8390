/*
 * Wraps the activity_home layout in typed references to its views. inflate builds the view tree
 * and hands its root to bind. bind looks up five required children by id and turns the
 * sticky-notification child into its own nested binding. If an id cannot be found, bind stops at
 * the first missing one and throws with its name. Callers reach the views through the final
 * fields, and getRoot returns the ConstraintLayout that the whole tree hangs from.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Holds the nested binding built from the found child view, not the raw view, so the child's
   * inner views are reached through that object.
   */
  @NonNull
  public final LayoutStickyNotificationBinding layoutStickyNotification;

  @NonNull
  public final BottomNavigationView bnvNavigation;

  @NonNull
  public final FrameLayout flContentOverlay;

  @NonNull
  public final FrameLayout addWaterFrame;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent, @NonNull LayoutStickyNotificationBinding layoutStickyNotification, @NonNull BottomNavigationView bnvNavigation, @NonNull FrameLayout flContentOverlay, @NonNull FrameLayout addWaterFrame) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutStickyNotification = layoutStickyNotification;
    this.bnvNavigation = bnvNavigation;
    this.flContentOverlay = flContentOverlay;
    this.addWaterFrame = addWaterFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the inflated root itself, while a non-null parent still
    // supplies its layout parameters. Passing true would return the parent instead, and bind would
    // then search and cast the wrong view. Attaching afterwards keeps both paths returning the
    // same root, but attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a break leaves the block, id still names the
    // child that was not found. For example, if fl_content resolves but layout_sticky_notification
    // does not, the exception names layout_sticky_notification.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_sticky_notification;
      View layoutStickyNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickyNotification == null) {
        break missingId;
      }
      LayoutStickyNotificationBinding binding_layoutStickyNotification = LayoutStickyNotificationBinding.bind(layoutStickyNotification);

      id = R.id.bnv_navigation;
      BottomNavigationView bnvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bnvNavigation == null) {
        break missingId;
      }

      id = R.id.fl_content_overlay;
      FrameLayout flContentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flContentOverlay == null) {
        break missingId;
      }

      id = R.id.addWaterFrame;
      FrameLayout addWaterFrame = ViewBindings.findChildViewById(rootView, id);
      if (addWaterFrame == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, flContent, binding_layoutStickyNotification, bnvNavigation, flContentOverlay, addWaterFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
