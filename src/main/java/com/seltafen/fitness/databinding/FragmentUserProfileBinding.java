/*
 * Wraps the fragment_user_profile layout, a profile screen with a blurred background image, user
 * name, email, avatar and initials placeholder, a details RecyclerView, a TabLayout with a
 * ViewPager2, and no-active-plan cards. The inflate overloads inflate the layout without attaching
 * it, add it to the parent only when asked, and pass the root to bind. bind looks up every child
 * by id in field order and throws on the first one it cannot find, so a built instance holds only
 * non-null views. Several resource ids are snake_case while their fields are camelCase, which
 * matters when matching a field to its view in the layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final ConstraintLayout clActivePlanTag;

  @NonNull
  public final ConstraintLayout clUserInfo;

  /**
   * Filled from the id cv_header; no_active_plan, tv_no_active_plan and tv_title are looked up the
   * same way under their snake_case ids.
   */
  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final MaterialCardView holderImage;

  /**
   * Typed as FDButton rather than an image view, so callers get that class's API through this
   * field.
   */
  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final AppCompatImageView ivUserAvtar;

  @NonNull
  public final AppCompatImageView ivUserImage;

  @NonNull
  public final MaterialCardView noActivePlan;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final RecyclerView rvUserDetails;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvNoActivePlan;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUserEmail;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final ViewPager2 vpUserPurchases;

  /**
   * Only stores references; its parameter order must match the argument list at the end of bind.
   * Adjacent parameters such as tvTitle, tvUserEmail and tvUserName are all AppCompatTextView, so
   * a swap would compile and show text in the wrong view.
   */
  private FragmentUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView blurImageBg, @NonNull RealtimeBlurView blurImageBgView,
      @NonNull ConstraintLayout clActivePlanTag, @NonNull ConstraintLayout clUserInfo,
      @NonNull ConstraintLayout cvHeader, @NonNull ConstraintLayout headerContainer,
      @NonNull MaterialCardView holderImage, @NonNull FDButton ivBack,
      @NonNull AppCompatImageView ivUserAvtar, @NonNull AppCompatImageView ivUserImage,
      @NonNull MaterialCardView noActivePlan, @NonNull AppCompatTextView placeholderInitials,
      @NonNull RecyclerView rvUserDetails, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tvNoActivePlan, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUserEmail, @NonNull AppCompatTextView tvUserName,
      @NonNull ViewPager2 vpUserPurchases) {
    this.rootView = rootView;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.clActivePlanTag = clActivePlanTag;
    this.clUserInfo = clUserInfo;
    this.cvHeader = cvHeader;
    this.headerContainer = headerContainer;
    this.holderImage = holderImage;
    this.ivBack = ivBack;
    this.ivUserAvtar = ivUserAvtar;
    this.ivUserImage = ivUserImage;
    this.noActivePlan = noActivePlan;
    this.placeholderInitials = placeholderInitials;
    this.rvUserDetails = rvUserDetails;
    this.tabLayout = tabLayout;
    this.tvNoActivePlan = tvNoActivePlan;
    this.tvTitle = tvTitle;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
    this.vpUserPurchases = vpUserPurchases;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, narrower than the View the interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout parameters without attaching it,
    // so the call returns the new root and not the parent.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    // addView is called on parent, so attachToParent set to true needs a non-null parent; bind
    // then runs on a root that is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can report which view was missing.
    int id;
    // Any null lookup breaks to the throw after the block; only a run in which every lookup
    // succeeds reaches the return, and after the first miss no further ids are checked.
    missingId: {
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

      id = R.id.clActivePlanTag;
      ConstraintLayout clActivePlanTag = ViewBindings.findChildViewById(rootView, id);
      if (clActivePlanTag == null) {
        break missingId;
      }

      id = R.id.clUserInfo;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      // The R.id constant keeps the snake_case resource name, while the local variable and field
      // use cvHeader.
      id = R.id.cv_header;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivUserAvtar;
      AppCompatImageView ivUserAvtar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvtar == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      // findChildViewById returns null when no descendant of the root has this id; a view with the
      // id but not a MaterialCardView fails with ClassCastException on assignment instead.
      id = R.id.no_active_plan;
      MaterialCardView noActivePlan = ViewBindings.findChildViewById(rootView, id);
      if (noActivePlan == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      id = R.id.rvUserDetails;
      RecyclerView rvUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvUserDetails == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_active_plan;
      AppCompatTextView tvNoActivePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvNoActivePlan == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      AppCompatTextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vpUserPurchases;
      ViewPager2 vpUserPurchases = ViewBindings.findChildViewById(rootView, id);
      if (vpUserPurchases == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded; unlike
      // the single-video binding, no field other than rootView refers to the root.
      return new FragmentUserProfileBinding((ConstraintLayout) rootView, blurImageBg,
          blurImageBgView, clActivePlanTag, clUserInfo, cvHeader, headerContainer, holderImage,
          ivBack, ivUserAvtar, ivUserImage, noActivePlan, placeholderInitials, rvUserDetails,
          tabLayout, tvNoActivePlan, tvTitle, tvUserEmail, tvUserName, vpUserPurchases);
    }
    // The message uses the resource form of the id, not the field name. For example, if every
    // lookup through ivUserImage succeeds and no_active_plan is absent, it ends with
    // id/no_active_plan rather than noActivePlan.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without a required view fail as soon as it is bound, not later
    // when one of the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
