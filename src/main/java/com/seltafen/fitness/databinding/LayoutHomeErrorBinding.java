/*
 * Binds the layout_home_error layout, a ConstraintLayout root, to final typed fields for ten child
 * views: a retry button, two nested containers, two plain views, an error image and four text
 * views. Callers inflate through either overload or call bind on an existing tree. Both routes end
 * in bind, which finds the children in a fixed order and throws naming the first one absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

public final class LayoutHomeErrorBinding implements ViewBinding {
  /**
   * The root itself; it is reached through getRoot and is not one of the ten looked-up fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnRetry;

  @NonNull
  public final ConstraintLayout dateAndLogoContainer;

  /**
   * errorBg and errorView are typed as plain View, so any view class with these ids is accepted.
   */
  @NonNull
  public final View errorBg;

  @NonNull
  public final View errorView;

  @NonNull
  public final AppCompatImageView ivError;

  /**
   * dateAndLogoContainer and toolbarContainer are both ConstraintLayouts found by id below the
   * root, and either can hold some of the other bound views.
   */
  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final AppCompatTextView tvPlanDuration;

  @NonNull
  public final AppCompatTextView tvStartDate;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Takes each view already checked by bind; no other code can build an instance.
   */
  private LayoutHomeErrorBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnRetry,
      @NonNull ConstraintLayout dateAndLogoContainer, @NonNull View errorBg,
      @NonNull View errorView, @NonNull AppCompatImageView ivError,
      @NonNull ConstraintLayout toolbarContainer, @NonNull AppCompatTextView tvPlanDuration,
      @NonNull AppCompatTextView tvStartDate, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.dateAndLogoContainer = dateAndLogoContainer;
    this.errorBg = errorBg;
    this.errorView = errorView;
    this.ivError = ivError;
    this.toolbarContainer = toolbarContainer;
    this.tvPlanDuration = tvPlanDuration;
    this.tvStartDate = tvStartDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static LayoutHomeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params of the inflated root.
    View root = inflater.inflate(R.layout.layout_home_error, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The retry button is checked first, so a layout missing several views reports btn_retry
      // before any other.
      id = R.id.btn_retry;
      FDButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.dateAndLogoContainer;
      ConstraintLayout dateAndLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateAndLogoContainer == null) {
        break missingId;
      }

      id = R.id.error_bg;
      View errorBg = ViewBindings.findChildViewById(rootView, id);
      if (errorBg == null) {
        break missingId;
      }

      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.iv_error;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_plan_duration;
      AppCompatTextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      AppCompatTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast to ConstraintLayout is unchecked and
      // throws for any other root type.
      return new LayoutHomeErrorBinding((ConstraintLayout) rootView, btnRetry, dateAndLogoContainer,
          errorBg, errorView, ivError, toolbarContainer, tvPlanDuration, tvStartDate, tvSubtitle,
          tvTitle);
    }
    // For example, a layout lacking only tv_subtitle passes eight lookups, breaks with id set to
    // R.id.tv_subtitle, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
