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
 * View binding for activity_quick_macro_add, holding the root and the main_content frame.
 */
public final class ActivityQuickMacroAddBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>main_content</code> */
  @NonNull
  public final FrameLayout mainContent;

  private ActivityQuickMacroAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.mainContent = mainContent;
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
  public static ActivityQuickMacroAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment are used, matching inflation of a standalone activity content
    // view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, attaches to parent if indicated and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityQuickMacroAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the branch below does the attaching so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_quick_macro_add, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view hierarchy to a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityQuickMacroAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main_content is the only required child, so id is set only in the failure branch.
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, R.id.main_content);
      if (mainContent == null) {
        id = R.id.main_content;
        break missingId;
      }
      // Casting assumes the root of this layout is a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new ActivityQuickMacroAddBinding((ConstraintLayout) rootView, mainContent);
    }
    // The missing id is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
