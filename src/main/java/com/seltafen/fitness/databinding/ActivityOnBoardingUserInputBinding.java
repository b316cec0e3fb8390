/*
 * Gives typed access to the onboarding input screen. Both inflate overloads build
 * activity_on_boarding_user_input and pass it to bind. bind resolves six required children in a
 * fixed order and builds the binding only when all are present. Any absent child stops the lookup
 * at once and raises a NullPointerException carrying that child's resource name, so a partly
 * filled binding is never returned.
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
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * View binding for activity_on_boarding_user_input.
 */
public final class ActivityOnBoardingUserInputBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>btnBack</code> */
  @NonNull
  public final FDButton btnBack;

  /** References the view with id <code>btnNext</code> */
  @NonNull
  public final FDButton btnNext;

  /** References the view with id <code>progressOnBoarding</code> */
  @NonNull
  public final FDProgressBar progressOnBoarding;

  /** References the view with id <code>tvSkip</code> */
  @NonNull
  public final FDButton tvSkip;

  /** References the view with id <code>tvSkipAll</code> */
  @NonNull
  public final FDButton tvSkipAll;

  /** References the view with id <code>viewpagerOnboarding</code> */
  @NonNull
  public final FrameLayout viewpagerOnboarding;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found. All fields are final and never reassigned.
   */
  private ActivityOnBoardingUserInputBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnBack,
      @NonNull FDButton btnNext, @NonNull FDProgressBar progressOnBoarding,
      @NonNull FDButton tvSkip, @NonNull FDButton tvSkipAll,
      @NonNull FrameLayout viewpagerOnboarding) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.progressOnBoarding = progressOnBoarding;
    this.tvSkip = tvSkip;
    this.tvSkipAll = tvSkipAll;
    this.viewpagerOnboarding = viewpagerOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingUserInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: no parent means no container layout parameters, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingUserInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_on_boarding_user_input, parent, false);
    // A true flag with a null parent fails here on parent.addView, after the tree has already been
    // inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingUserInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a forward jump: break skips the constructor and lands on the
    // throw below, with id left at the last lookup tried. Lookups run in field order, so if both
    // tvSkip and tvSkipAll are absent, only tvSkip is reported.
    missingId: {
      id = R.id.btnBack;
      // The result type is inferred from the assignment, so a view with this id that is not an
      // FDButton fails with a ClassCastException rather than giving null.
      FDButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      FDButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.progressOnBoarding;
      FDProgressBar progressOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (progressOnBoarding == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      FDButton tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvSkipAll;
      FDButton tvSkipAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAll == null) {
        break missingId;
      }

      id = R.id.viewpagerOnboarding;
      FrameLayout viewpagerOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerOnboarding == null) {
        break missingId;
      }

      return new ActivityOnBoardingUserInputBinding((ConstraintLayout) rootView, btnBack, btnNext,
          progressOnBoarding, tvSkip, tvSkipAll, viewpagerOnboarding);
    }
    // getResourceName yields the package:type/entry form, so the message names the layout id that
    // must be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
