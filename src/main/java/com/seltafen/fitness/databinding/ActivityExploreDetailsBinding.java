/*
 * Binds the activity_explore_details layout, whose ConstraintLayout root is exposed both through
 * getRoot and as clParent. Its FrameLayout container is the one child looked up by id. Callers
 * inflate through either inflate overload or pass an already inflated view to bind. Every path
 * ends in bind, which returns a binding or throws if container is absent.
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

/**
 * View binding for activity_explore_details; clParent and the root refer to the same
 * ConstraintLayout instance.
 */
public final class ActivityExploreDetailsBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the root layout */
  @NonNull
  public final ConstraintLayout clParent;

  /** References the view with id <code>container</code> */
  @NonNull
  public final FrameLayout container;

  /**
   * rootView and clParent receive the same object from bind, so changes made through either show
   * in both.
   */
  private ActivityExploreDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityExploreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied as layout
    // params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, attaches to parent if indicated and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityExploreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; the attachToParent branch adds it, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_explore_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view hierarchy to a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityExploreDetailsBinding bind(@NonNull View rootView) {
    // Left unassigned here; Java's definite assignment still holds because the code after the
    // block is reached only through the break, which follows the assignment.
    int id;
    missingId: {
      // The root itself is the clParent view, so no lookup is made for it and it cannot be
      // missing; a non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout clParent = (ConstraintLayout) rootView;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, so container must be nested below the root.
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        // Here id is set only on failure, since container is the single view that can be missing.
        id = R.id.container;
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same object already cast
      // for clParent, so this cast cannot fail once the first has passed.
      return new ActivityExploreDetailsBinding((ConstraintLayout) rootView, clParent, container);
    }
    // The resource name of the missing id goes into the message so a layout and id mismatch can be
    // traced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
