/*
 * Gives typed access to the views of the fragment_progress_stats_detail layout, so callers can
 * reach them without looking each one up by ID. Both inflate overloads end in bind. bind resolves
 * each required view in a fixed order and builds the instance through the private constructor, so
 * every public field is set once and is non-null afterwards. If a required ID cannot be found,
 * bind throws a NullPointerException that names it. The layout root is returned by getRoot and is
 * also exposed as clTopView.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDTabBar;
import com.seltafen.fitness.views.RoundedBarChart;
import com.google.android.material.card.MaterialCardView;

public final class FragmentProgressStatsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarView;

  @NonNull
  public final RoundedBarChart barChart;

  @NonNull
  public final View bottomLine;

  /**
   * Refers to the same object as rootView, because bind takes it by casting the root rather than
   * by looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout clTopView;

  @NonNull
  public final MaterialCardView containerTab;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final ConstraintLayout layoutChart;

  @NonNull
  public final RecyclerView rvLogs;

  @NonNull
  public final FDTabBar tabLayout;

  @NonNull
  public final AppCompatTextView tvComplianceLabel;

  @NonNull
  public final AppCompatTextView tvComplianceValue;

  @NonNull
  public final AppCompatTextView tvLog;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotalValue;

  @NonNull
  public final AppCompatTextView tvTotalValueLabel;

  private FragmentProgressStatsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarView, @NonNull RoundedBarChart barChart, @NonNull View bottomLine,
      @NonNull ConstraintLayout clTopView, @NonNull MaterialCardView containerTab,
      @NonNull ConstraintLayout headerView, @NonNull FDButton ivBack,
      @NonNull ConstraintLayout layoutChart, @NonNull RecyclerView rvLogs,
      @NonNull FDTabBar tabLayout, @NonNull AppCompatTextView tvComplianceLabel,
      @NonNull AppCompatTextView tvComplianceValue, @NonNull AppCompatTextView tvLog,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTotalValue,
      @NonNull AppCompatTextView tvTotalValueLabel) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.barChart = barChart;
    this.bottomLine = bottomLine;
    this.clTopView = clTopView;
    this.containerTab = containerTab;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.layoutChart = layoutChart;
    this.rvLogs = rvLogs;
    this.tabLayout = tabLayout;
    this.tvComplianceLabel = tvComplianceLabel;
    this.tvComplianceValue = tvComplianceValue;
    this.tvLog = tvLog;
    this.tvTitle = tvTitle;
    this.tvTotalValue = tvTotalValue;
    this.tvTotalValueLabel = tvTotalValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout_* attributes on the XML root therefore are not turned into
   * layout params until the caller adds the root to a container.
   */
  @NonNull
  public static FragmentProgressStatsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressStatsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing the parent still lets it build layout
    // params for the root, while the returned value stays the layout root. If it attached, the
    // call would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_progress_stats_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressStatsDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A break therefore leaves id holding the
    // missing view's ID. The success path returns from inside the block and never reaches the
    // throw below.
    missingId: {
      id = R.id.actionBarView;
      View actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.barChart;
      // findChildViewById is generic, and its result is cast to RoundedBarChart on assignment. A
      // view of another class under this ID throws ClassCastException rather than taking the
      // missing-view path.
      RoundedBarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root that is not a
      // ConstraintLayout; no later lookup is reached in that case.
      ConstraintLayout clTopView = (ConstraintLayout) rootView;

      id = R.id.containerTab;
      MaterialCardView containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }

      id = R.id.headerView;
      ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutChart;
      ConstraintLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      id = R.id.rvLogs;
      RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLogs == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      FDTabBar tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvComplianceLabel;
      AppCompatTextView tvComplianceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvComplianceLabel == null) {
        break missingId;
      }

      id = R.id.tvComplianceValue;
      AppCompatTextView tvComplianceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvComplianceValue == null) {
        break missingId;
      }

      id = R.id.tv_log;
      AppCompatTextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalValue;
      AppCompatTextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.tvTotalValueLabel;
      AppCompatTextView tvTotalValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValueLabel == null) {
        break missingId;
      }

      // Lookups run top to bottom. When several views are missing, only the first in this order
      // (actionBarView first, tvTotalValueLabel last) is reported.
      return new FragmentProgressStatsDetailBinding((ConstraintLayout) rootView, actionBarView,
          barChart, bottomLine, clTopView, containerTab, headerView, ivBack, layoutChart, rvLogs,
          tabLayout, tvComplianceLabel, tvComplianceValue, tvLog, tvTitle, tvTotalValue,
          tvTotalValueLabel);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so the message names the view instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
