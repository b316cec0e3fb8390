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
 * View binding for activity_challenge_leaderboard; clParent is the root view itself, not a child
 * found by id.
 */
public final class ActivityChallengeLeaderboardBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the root layout */
  @NonNull
  public final ConstraintLayout clParent;

  /** References the view with id <code>container</code> */
  @NonNull
  public final FrameLayout container;

  private ActivityChallengeLeaderboardBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityChallengeLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, attaches to parent if indicated and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityChallengeLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent is used only for layout params, and attaching happens below
    // through addView.
    View root = inflater.inflate(R.layout.activity_challenge_leaderboard, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view hierarchy to a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static ActivityChallengeLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken as clParent without a lookup, so only container can trigger the
      // missing-view exception.
      ConstraintLayout clParent = (ConstraintLayout) rootView;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        // Set only when the lookup fails, which is the sole path that reaches the code after the
        // block.
        id = R.id.container;
        break missingId;
      }

      return new ActivityChallengeLeaderboardBinding((ConstraintLayout) rootView, clParent, container);
    }
    // Turns the integer id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
