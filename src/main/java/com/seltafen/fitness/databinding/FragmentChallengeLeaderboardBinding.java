/*
 * Gives typed access to the views of the fragment_challenge_leaderboard layout, so callers do not
 * have to look up ids repeatedly. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required id under that root and wraps the three
 * LayoutLeaderboardTopBinding includes and the LayoutNoDataBinding include in bindings of their
 * own. It then hands everything to the private constructor. A binding exists only if every listed
 * view was found, so no field is null, and nothing changes after construction.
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

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;

public final class FragmentChallengeLeaderboardBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same view that was passed to bind, cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * The same binding type covers three separate included views, so each of these fields wraps its
   * own subtree, and changing views through one leaves the other two untouched.
   */
  @NonNull
  public final LayoutLeaderboardTopBinding includeLeaderboardOne;

  @NonNull
  public final LayoutLeaderboardTopBinding includeLeaderboardThree;

  @NonNull
  public final LayoutLeaderboardTopBinding includeLeaderboardTwo;

  /**
   * The included no-data layout's children are reached through this nested binding, not directly
   * from this class.
   */
  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final ConstraintLayout layoutUsers;

  @NonNull
  public final RecyclerView rvUserDetails;

  @NonNull
  public final View separatorLeft;

  @NonNull
  public final View separatorRight;

  @NonNull
  public final ConstraintLayout spaceUserTop;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private FragmentChallengeLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView blurImageBg, @NonNull RealtimeBlurView blurImageBgView,
      @NonNull ConstraintLayout cvHeader, @NonNull ConstraintLayout headerContainer,
      @NonNull LayoutLeaderboardTopBinding includeLeaderboardOne,
      @NonNull LayoutLeaderboardTopBinding includeLeaderboardThree,
      @NonNull LayoutLeaderboardTopBinding includeLeaderboardTwo,
      @NonNull LayoutNoDataBinding includeNoData, @NonNull FDButton ivBack,
      @NonNull ConstraintLayout layoutUsers, @NonNull RecyclerView rvUserDetails,
      @NonNull View separatorLeft, @NonNull View separatorRight,
      @NonNull ConstraintLayout spaceUserTop, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.cvHeader = cvHeader;
    this.headerContainer = headerContainer;
    this.includeLeaderboardOne = includeLeaderboardOne;
    this.includeLeaderboardThree = includeLeaderboardThree;
    this.includeLeaderboardTwo = includeLeaderboardTwo;
    this.includeNoData = includeNoData;
    this.ivBack = ivBack;
    this.layoutUsers = layoutUsers;
    this.rvUserDetails = rvUserDetails;
    this.separatorLeft = separatorLeft;
    this.separatorRight = separatorRight;
    this.spaceUserTop = spaceUserTop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentChallengeLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the root view itself comes back rather than the
    // parent; parent is still passed so that layout params for the root can be built from it.
    View root = inflater.inflate(R.layout.fragment_challenge_leaderboard, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks ids after any addView, so if it throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeLeaderboardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup sets id first and breaks out of this block on a null result, so reaching the
    // return inside means every view was found; lookups run in this fixed order, so if both
    // cvHeader and tvTitle were absent the error would name cvHeader.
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

      id = R.id.cvHeader;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.includeLeaderboardOne;
      // An include is looked up as a plain View by its include id and only then wrapped; the null
      // check has to come first because bind takes a non-null root.
      View includeLeaderboardOne = ViewBindings.findChildViewById(rootView, id);
      if (includeLeaderboardOne == null) {
        break missingId;
      }
      LayoutLeaderboardTopBinding binding_includeLeaderboardOne = LayoutLeaderboardTopBinding.bind(includeLeaderboardOne);

      id = R.id.includeLeaderboardThree;
      // Three is looked up before Two, so this order, not the numeric one, decides which missing
      // include gets reported first.
      View includeLeaderboardThree = ViewBindings.findChildViewById(rootView, id);
      if (includeLeaderboardThree == null) {
        break missingId;
      }
      LayoutLeaderboardTopBinding binding_includeLeaderboardThree = LayoutLeaderboardTopBinding.bind(includeLeaderboardThree);

      id = R.id.includeLeaderboardTwo;
      View includeLeaderboardTwo = ViewBindings.findChildViewById(rootView, id);
      if (includeLeaderboardTwo == null) {
        break missingId;
      }
      LayoutLeaderboardTopBinding binding_includeLeaderboardTwo = LayoutLeaderboardTopBinding.bind(includeLeaderboardTwo);

      id = R.id.includeNoData;
      // Same pattern as the leaderboard includes: a null check on the include's root view, then
      // wrapping in LayoutNoDataBinding.
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutUsers;
      ConstraintLayout layoutUsers = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsers == null) {
        break missingId;
      }

      id = R.id.rvUserDetails;
      RecyclerView rvUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvUserDetails == null) {
        break missingId;
      }

      id = R.id.separatorLeft;
      View separatorLeft = ViewBindings.findChildViewById(rootView, id);
      if (separatorLeft == null) {
        break missingId;
      }

      id = R.id.separatorRight;
      View separatorRight = ViewBindings.findChildViewById(rootView, id);
      if (separatorRight == null) {
        break missingId;
      }

      id = R.id.spaceUserTop;
      ConstraintLayout spaceUserTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceUserTop == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // would throw ClassCastException here instead of the missing-id error below.
      return new FragmentChallengeLeaderboardBinding((ConstraintLayout) rootView, blurImageBg,
          blurImageBgView, cvHeader, headerContainer, binding_includeLeaderboardOne,
          binding_includeLeaderboardThree, binding_includeLeaderboardTwo, binding_includeNoData,
          ivBack, layoutUsers, rvUserDetails, separatorLeft, separatorRight, spaceUserTop, tvTitle);
    }
    // Reached only through a break; getResourceName turns the int id into its readable resource
    // name, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so a missing tvTitle gives a message ending in
    // id/tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
