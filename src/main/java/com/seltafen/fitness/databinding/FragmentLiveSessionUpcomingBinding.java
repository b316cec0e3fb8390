/*
 * Holds typed references to every view in the upcoming live session layout so callers reach them
 * through fields instead of repeated id lookups. Either inflate overload builds the layout's view
 * tree and hands its root to bind. bind resolves each required id beneath that root in a fixed
 * order, stops at the first one that is absent, and fails with the resource name of that id. Only
 * when every lookup succeeds does it call the private constructor, so a created instance always
 * has all of its fields set, and those fields never change afterwards.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentLiveSessionUpcomingBinding implements ViewBinding {
  /**
   * Backs getRoot; it refers to the same object as the public container field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appointmentContainer;

  @NonNull
  public final ConstraintLayout appointmentDetailsContainer;

  /**
   * RealtimeBlurView is the project's own view type; bind only checks that a view with this id
   * exists and does not configure it.
   */
  @NonNull
  public final RealtimeBlurView blurAppointmentView;

  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  /**
   * A ConstraintLayout Barrier is a helper that lays out other views and draws nothing, yet bind
   * still requires it like any visible view.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final FDButton btnCancel;

  @NonNull
  public final FDButton btnJoinSession;

  @NonNull
  public final FDButton btnReschedule;

  @NonNull
  public final ConstraintLayout clCenterContainer;

  /**
   * Unlike the other fields, this is not looked up by id: bind assigns the root view itself here,
   * so container and getRoot() return one and the same layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout cvHeader;

  /**
   * Declared as FDButton, not an image view, so code that uses this field must treat it as that
   * button type.
   */
  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final AppCompatImageView ivDateBgBack;

  @NonNull
  public final AppCompatImageView ivDateBgFront;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final ConstraintLayout layoutActions;

  @NonNull
  public final ConstraintLayout layoutJoinSession;

  @NonNull
  public final ConstraintLayout layoutNoActions;

  @NonNull
  public final MaterialCardView mcvAppointmentLocation;

  @NonNull
  public final MaterialCardView mcvImage;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDay;

  @NonNull
  public final AppCompatTextView tvJoinSessionInfo;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSessionDuration;

  @NonNull
  public final AppCompatTextView tvSessionDurationLabel;

  @NonNull
  public final AppCompatTextView tvSessionTime;

  @NonNull
  public final AppCompatTextView tvSessionTimeLabel;

  @NonNull
  public final AppCompatTextView tvStartInLabel;

  @NonNull
  public final AppCompatTextView tvStartInValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Every argument is a non-null view already found by bind, so no field needs a null check later.
   */
  private FragmentLiveSessionUpcomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appointmentContainer,
      @NonNull ConstraintLayout appointmentDetailsContainer,
      @NonNull RealtimeBlurView blurAppointmentView, @NonNull AppCompatImageView blurImageBg,
      @NonNull RealtimeBlurView blurImageBgView, @NonNull Barrier bottomBarrier,
      @NonNull FDButton btnCancel, @NonNull FDButton btnJoinSession, @NonNull FDButton btnReschedule,
      @NonNull ConstraintLayout clCenterContainer, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout cvHeader, @NonNull FDButton ivBack,
      @NonNull AppCompatImageView ivDateBgBack, @NonNull AppCompatImageView ivDateBgFront,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivLocation,
      @NonNull ConstraintLayout layoutActions, @NonNull ConstraintLayout layoutJoinSession,
      @NonNull ConstraintLayout layoutNoActions, @NonNull MaterialCardView mcvAppointmentLocation,
      @NonNull MaterialCardView mcvImage, @NonNull AppCompatTextView placeholderInitials,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDay,
      @NonNull AppCompatTextView tvJoinSessionInfo, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvMonth, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSessionDuration,
      @NonNull AppCompatTextView tvSessionDurationLabel, @NonNull AppCompatTextView tvSessionTime,
      @NonNull AppCompatTextView tvSessionTimeLabel, @NonNull AppCompatTextView tvStartInLabel,
      @NonNull AppCompatTextView tvStartInValue, @NonNull AppCompatTextView tvTitle) {
    // Plain assignments with no copying or validation; each field refers to a live view in the
    // inflated tree.
    this.rootView = rootView;
    this.appointmentContainer = appointmentContainer;
    this.appointmentDetailsContainer = appointmentDetailsContainer;
    this.blurAppointmentView = blurAppointmentView;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.bottomBarrier = bottomBarrier;
    this.btnCancel = btnCancel;
    this.btnJoinSession = btnJoinSession;
    this.btnReschedule = btnReschedule;
    this.clCenterContainer = clCenterContainer;
    this.container = container;
    this.cvHeader = cvHeader;
    this.ivBack = ivBack;
    this.ivDateBgBack = ivDateBgBack;
    this.ivDateBgFront = ivDateBgFront;
    this.ivImage = ivImage;
    this.ivLocation = ivLocation;
    this.layoutActions = layoutActions;
    this.layoutJoinSession = layoutJoinSession;
    this.layoutNoActions = layoutNoActions;
    this.mcvAppointmentLocation = mcvAppointmentLocation;
    this.mcvImage = mcvImage;
    this.placeholderInitials = placeholderInitials;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvDay = tvDay;
    this.tvJoinSessionInfo = tvJoinSessionInfo;
    this.tvLocation = tvLocation;
    this.tvMonth = tvMonth;
    this.tvName = tvName;
    this.tvSessionDuration = tvSessionDuration;
    this.tvSessionDurationLabel = tvSessionDurationLabel;
    this.tvSessionTime = tvSessionTime;
    this.tvSessionTimeLabel = tvSessionTimeLabel;
    this.tvStartInLabel = tvStartInLabel;
    this.tvStartInValue = tvStartInValue;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding; the returned layout is what a fragment or activity installs as its
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not create layout params for the root, so any layout_
   * attributes on the XML root are not applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentLiveSessionUpcomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentLiveSessionUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // the view bind must receive. The parent, if given, still supplies layout params for that
    // root.
    View root = inflater.inflate(R.layout.fragment_live_session_upcoming, parent, false);
    // The view is added only after inflation, so the parent receives the fully built tree in one
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes bind throw here, before the caller
    // gets a binding.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast to one below, and it must contain every
   * required id among its descendants. Otherwise this method throws instead of returning a partial
   * binding.
   */
  @NonNull
  public static FragmentLiveSessionUpcomingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // findChildViewById searches only the root's descendants, never the root itself.
      id = R.id.appointmentContainer;
      // The fixed order of these checks decides which id gets reported. For example, if both tvDay
      // and tvTitle are absent, the error names tvDay because it is checked first.
      ConstraintLayout appointmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (appointmentContainer == null) {
        break missingId;
      }

      id = R.id.appointmentDetailsContainer;
      ConstraintLayout appointmentDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDetailsContainer == null) {
        break missingId;
      }

      id = R.id.blurAppointmentView;
      RealtimeBlurView blurAppointmentView = ViewBindings.findChildViewById(rootView, id);
      if (blurAppointmentView == null) {
        break missingId;
      }

      id = R.id.blurImageBg;
      AppCompatImageView blurImageBg = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBg == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      FDButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnJoinSession;
      FDButton btnJoinSession = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinSession == null) {
        break missingId;
      }

      id = R.id.btnReschedule;
      FDButton btnReschedule = ViewBindings.findChildViewById(rootView, id);
      if (btnReschedule == null) {
        break missingId;
      }

      id = R.id.clCenterContainer;
      ConstraintLayout clCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCenterContainer == null) {
        break missingId;
      }

      // The root is cast directly instead of found by id, because findChildViewById does not look
      // at the root view itself. A root of any other type makes this cast throw
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The resource id is cv_header while the field is cvHeader; renaming the id in the layout
      // requires changing this reference too.
      id = R.id.cv_header;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The id ivBack must resolve to an FDButton in the layout, or the assignment fails with a
      // ClassCastException rather than the missing-view error.
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDateBgBack;
      AppCompatImageView ivDateBgBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDateBgBack == null) {
        break missingId;
      }

      id = R.id.ivDateBgFront;
      AppCompatImageView ivDateBgFront = ViewBindings.findChildViewById(rootView, id);
      if (ivDateBgFront == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      ConstraintLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutJoinSession;
      ConstraintLayout layoutJoinSession = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoinSession == null) {
        break missingId;
      }

      id = R.id.layoutNoActions;
      ConstraintLayout layoutNoActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoActions == null) {
        break missingId;
      }

      id = R.id.mcvAppointmentLocation;
      MaterialCardView mcvAppointmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (mcvAppointmentLocation == null) {
        break missingId;
      }

      id = R.id.mcvImage;
      MaterialCardView mcvImage = ViewBindings.findChildViewById(rootView, id);
      if (mcvImage == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx appcompat Toolbar, so the layout must declare that class for this id.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDay;
      AppCompatTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvJoinSessionInfo;
      AppCompatTextView tvJoinSessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinSessionInfo == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      AppCompatTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSessionDuration;
      AppCompatTextView tvSessionDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDuration == null) {
        break missingId;
      }

      id = R.id.tvSessionDurationLabel;
      AppCompatTextView tvSessionDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDurationLabel == null) {
        break missingId;
      }

      id = R.id.tvSessionTime;
      AppCompatTextView tvSessionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTime == null) {
        break missingId;
      }

      id = R.id.tvSessionTimeLabel;
      AppCompatTextView tvSessionTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvStartInLabel;
      AppCompatTextView tvStartInLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartInLabel == null) {
        break missingId;
      }

      id = R.id.tvStartInValue;
      AppCompatTextView tvStartInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartInValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the checks above broke out, so every argument is non-null. The
      // cast rootView and container are the same object.
      return new FragmentLiveSessionUpcomingBinding((ConstraintLayout) rootView,
          appointmentContainer, appointmentDetailsContainer, blurAppointmentView, blurImageBg,
          blurImageBgView, bottomBarrier, btnCancel, btnJoinSession, btnReschedule,
          clCenterContainer, container, cvHeader, ivBack, ivDateBgBack, ivDateBgFront, ivImage,
          ivLocation, layoutActions, layoutJoinSession, layoutNoActions, mcvAppointmentLocation,
          mcvImage, placeholderInitials, toolbar, tvDate, tvDay, tvJoinSessionInfo, tvLocation,
          tvMonth, tvName, tvSessionDuration, tvSessionDurationLabel, tvSessionTime,
          tvSessionTimeLabel, tvStartInLabel, tvStartInValue, tvTitle);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // exact layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
