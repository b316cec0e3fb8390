/*
 * Binds the home pager screen: a toolbar area with logo, week and date texts, a today button,
 * badge, toggle button and profile card, then a calendar pager, progress bar, main pager and an
 * included error layout. inflate produces the tree and passes it to bind. bind resolves fourteen
 * children in declaration order and wraps the error layout in its own binding. The constructor
 * receives exactly those results, so every public field is non-null once a binding exists, and any
 * missing child stops construction with an exception naming it.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.views.FDButton;

public final class FragmentHomePagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A container inside the root, found by lookup, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvWeek;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Although named like a text field, this view is typed FDButton, and the lookup in bind casts to
   * that type.
   */
  @NonNull
  public final FDButton tvToday;

  @NonNull
  public final AppCompatImageView ivBadge;

  @NonNull
  public final FDButton ivHomeToggleBtn;

  @NonNull
  public final MaterialCardView mcProfile;

  @NonNull
  public final AppCompatImageView ivProfile;

  @NonNull
  public final AppCompatTextView tvProfile;

  /**
   * One of two ViewPager2 fields; pagerCalendar and viewpager come from different ids, so changing
   * one layout entry does not affect the other.
   */
  @NonNull
  public final ViewPager2 pagerCalendar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Holds a LayoutHomeErrorBinding wrapped around the included error view, not the View itself.
   */
  @NonNull
  public final LayoutHomeErrorBinding layoutError;

  private FragmentHomePagerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbarContainer, @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvWeek, @NonNull AppCompatTextView tvDate, @NonNull FDButton tvToday, @NonNull AppCompatImageView ivBadge, @NonNull FDButton ivHomeToggleBtn, @NonNull MaterialCardView mcProfile, @NonNull AppCompatImageView ivProfile, @NonNull AppCompatTextView tvProfile, @NonNull ViewPager2 pagerCalendar, @NonNull ProgressBar progressBar, @NonNull ViewPager2 viewpager, @NonNull LayoutHomeErrorBinding layoutError) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.ivLogo = ivLogo;
    this.tvWeek = tvWeek;
    this.tvDate = tvDate;
    this.tvToday = tvToday;
    this.ivBadge = ivBadge;
    this.ivHomeToggleBtn = ivHomeToggleBtn;
    this.mcProfile = mcProfile;
    this.ivProfile = ivProfile;
    this.tvProfile = tvProfile;
    this.pagerCalendar = pagerCalendar;
    this.progressBar = progressBar;
    this.viewpager = viewpager;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. A true attachToParent adds the root to parent afterwards, so parent
   * must then be non-null. Either way bind runs on the new root.
   */
  @NonNull
  public static FragmentHomePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePagerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run top to bottom, and the first null ends the block. For example, if iv_badge
    // is missing, the six lookups before it succeed, id holds R.id.iv_badge at the break, and the
    // error names iv_badge while the remaining lookups never run.
    missingId: {
      id = R.id.toolbar_container;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_week;
      AppCompatTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_today;
      FDButton tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.iv_badge;
      AppCompatImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.iv_home_toggle_btn;
      FDButton ivHomeToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeToggleBtn == null) {
        break missingId;
      }

      id = R.id.mc_profile;
      MaterialCardView mcProfile = ViewBindings.findChildViewById(rootView, id);
      if (mcProfile == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      AppCompatImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      AppCompatTextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      // Looked up by the pager_calendar id; the main pager below uses the viewpager id.
      id = R.id.pager_calendar;
      ViewPager2 pagerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (pagerCalendar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The included error view is found first as a plain View. It is wrapped in its binding only
      // after the null check, so the wrapping never sees null.
      id = R.id.layout_error;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutHomeErrorBinding binding_layoutError = LayoutHomeErrorBinding.bind(layoutError);

      // Arguments follow the constructor's parameter order. Two pagers and several image and text
      // views share types, so swapping two of them would still compile but bind the wrong views.
      return new FragmentHomePagerBinding((ConstraintLayout) rootView, toolbarContainer, ivLogo, tvWeek, tvDate, tvToday, ivBadge, ivHomeToggleBtn, mcProfile, ivProfile, tvProfile, pagerCalendar, progressBar, viewpager, binding_layoutError);
    }
    // Resolves the id of the failed lookup to its resource name and reports it in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
