/*
 * Binds the challenge details layout: a header area with an FDHeaderView, a RecyclerView, a
 * loader, a separator, a call-to-action container with an FDButton, and an included error section.
 * inflate builds R.layout.fragment_challenge_details and passes it to bind. bind resolves eight
 * views by id in a fixed order and wraps the error section in its own LayoutIncludeErrorBinding.
 * The root is cast to ConstraintLayout only after every lookup succeeds. A missing view raises a
 * NullPointerException with its resource name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDHeaderView;

@SuppressWarnings("unused")
public final class FragmentChallengeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ConstraintLayout layoutCta;

  /**
   * Holds a binding object, not a view; the included section's children are reached through its
   * fields.
   */
  @NonNull
  public final LayoutIncludeErrorBinding layoutError;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final FDButton tvAction;

  private FragmentChallengeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvHeader, @NonNull FDHeaderView fdHeader,
      @NonNull ConstraintLayout layoutCta, @NonNull LayoutIncludeErrorBinding layoutError,
      @NonNull ProgressBar loader, @NonNull RecyclerView rv, @NonNull View topSeparator,
      @NonNull FDButton tvAction) {
    this.rootView = rootView;
    this.cvHeader = cvHeader;
    this.fdHeader = fdHeader;
    this.layoutCta = layoutCta;
    this.layoutError = layoutError;
    this.loader = loader;
    this.rv = rv;
    this.topSeparator = topSeparator;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the layout's root layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does so only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_challenge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the block knows which id was missing.
    int id;
    missingId: {
      // The resource id is cv_header while the field is cvHeader; an error message shows the
      // resource form.
      id = R.id.cv_header;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.layoutCta;
      ConstraintLayout layoutCta = ViewBindings.findChildViewById(rootView, id);
      if (layoutCta == null) {
        break missingId;
      }

      id = R.id.layout_error;
      // Found as a plain View, then handed to LayoutIncludeErrorBinding.bind.
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // This call runs before loader and the later lookups, and anything it throws leaves this
      // method directly, bypassing the missing-view message below.
      LayoutIncludeErrorBinding binding_layoutError = LayoutIncludeErrorBinding.bind(layoutError);

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tvAction;
      FDButton tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Reached only after all eight lookups; a root that is not a ConstraintLayout then fails
      // this cast with ClassCastException.
      return new FragmentChallengeDetailsBinding((ConstraintLayout) rootView, cvHeader, fdHeader,
          layoutCta, binding_layoutError, loader, rv, topSeparator, tvAction);
    }
    // id still holds the value from the failing lookup; for example, a missing rv reports
    // R.id.rv's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
