/*
 * Binds activity_questionnaire, which needs five children beneath a ConstraintLayout root. inflate
 * creates the view tree detached and routes it through bind. bind checks each child in turn and
 * builds the binding only after every lookup succeeds. Otherwise it throws a NullPointerException
 * with the missing id's name.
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
 * View binding for activity_questionnaire.
 */
public final class ActivityQuestionnaireBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>btnBack</code> */
  @NonNull
  public final FDButton btnBack;

  /** References the view with id <code>btnNext</code> */
  @NonNull
  public final FDButton btnNext;

  /** References the view with id <code>mainContent</code> */
  @NonNull
  public final FrameLayout mainContent;

  /** References the view with id <code>progressOnBoarding</code> */
  @NonNull
  public final FDProgressBar progressOnBoarding;

  /** References the view with id <code>tvSkip</code> */
  @NonNull
  public final FDButton tvSkip;

  /**
   * Only assigns fields. The arguments are already checked non-null by bind, the only caller
   * shown.
   */
  private ActivityQuestionnaireBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnBack,
      @NonNull FDButton btnNext, @NonNull FrameLayout mainContent,
      @NonNull FDProgressBar progressOnBoarding, @NonNull FDButton tvSkip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.mainContent = mainContent;
    this.progressOnBoarding = progressOnBoarding;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no container until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because bind must receive the inflated root. With true, the
    // inflater would return the parent, and the ConstraintLayout cast in bind would apply to the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    // The id variable doubles as the error report: after a break it holds the id whose lookup
    // returned null. Example: if btnBack and btnNext are found but mainContent is absent, the
    // message names mainContent, and progressOnBoarding and tvSkip are never searched.
    missingId: {
      id = R.id.btnBack;
      FDButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      FDButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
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

      return new ActivityQuestionnaireBinding((ConstraintLayout) rootView, btnBack, btnNext,
          mainContent, progressOnBoarding, tvSkip);
    }
    // Reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
