/*
 * Inflates fragment_exercise_progression_detail, or wraps an inflated view, and keeps typed
 * references to fifteen of its views: an MPAndroidChart CombinedChart and LineChart, a Material
 * TabLayout with a divider, a RecyclerView, several text views, layout containers and an FDButton,
 * all under a LinearLayout root. bind resolves them one by one in alphabetical order of their ids
 * and gives up at the first one that is absent. Every public field is therefore non-null once a
 * binding exists, and callers can use any of them without checks.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public final class FragmentExerciseProgressionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Both chart fields are always present in the binding, so code that shows only one chart has to
   * hide the other rather than expect it to be missing.
   */
  @NonNull
  public final CombinedChart combinedChart;
  @NonNull
  public final LinearLayout headerView;
  @NonNull
  public final FDButton ivBack;
  @NonNull
  public final LinearLayout layoutChart;
  @NonNull
  public final LineChart lineChart;
  @NonNull
  public final RecyclerView rvLogs;
  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View tabDivider;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final AppCompatTextView tvChangeDuration;
  @NonNull
  public final AppCompatTextView tvChangeInValue;
  @NonNull
  public final AppCompatTextView tvDateLabel;
  @NonNull
  public final AppCompatTextView tvLatestValue;
  @NonNull
  public final AppCompatTextView tvRepsIcon;
  @NonNull
  public final AppCompatTextView tvTitle;
  @NonNull
  public final AppCompatTextView tvWeightsIcon;
  /**
   * The parameters come in the same order as the fields, and bind passes its locals in exactly
   * this order. Adding a view means keeping the field, this parameter list and the call in bind
   * aligned.
   */
  private FragmentExerciseProgressionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CombinedChart combinedChart,
      @NonNull LinearLayout headerView,
      @NonNull FDButton ivBack,
      @NonNull LinearLayout layoutChart,
      @NonNull LineChart lineChart,
      @NonNull RecyclerView rvLogs,
      @NonNull View tabDivider,
      @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tvChangeDuration,
      @NonNull AppCompatTextView tvChangeInValue,
      @NonNull AppCompatTextView tvDateLabel,
      @NonNull AppCompatTextView tvLatestValue,
      @NonNull AppCompatTextView tvRepsIcon,
      @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvWeightsIcon) {
    this.rootView = rootView;
    this.combinedChart = combinedChart;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.layoutChart = layoutChart;
    this.lineChart = lineChart;
    this.rvLogs = rvLogs;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
    this.tvChangeDuration = tvChangeDuration;
    this.tvChangeInValue = tvChangeInValue;
    this.tvDateLabel = tvDateLabel;
    this.tvLatestValue = tvLatestValue;
    this.tvRepsIcon = tvRepsIcon;
    this.tvTitle = tvTitle;
    this.tvWeightsIcon = tvWeightsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseProgressionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseProgressionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The root is returned detached unless
    // attachToParent asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exercise_progression_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseProgressionDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // of the view that was not found.
    missingId: {
      // The lookups follow alphabetical id order. If only tvDateLabel and tvTitle were missing,
      // the exception would name tvDateLabel, since it is checked six steps earlier.
      id = R.id.combinedChart;
      CombinedChart combinedChart = ViewBindings.findChildViewById(rootView, id);
      if (combinedChart == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The declared type must match what the layout places at this id. A different widget class
      // there would fail at assignment with a ClassCastException, not with the missing-view
      // message.
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutChart;
      LinearLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChart == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.rvLogs;
      RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLogs == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      // Checking a divider is no different from checking a widget: an absent divider still aborts
      // the whole bind.
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvChangeDuration;
      AppCompatTextView tvChangeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDuration == null) {
        break missingId;
      }

      id = R.id.tvChangeInValue;
      AppCompatTextView tvChangeInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeInValue == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      AppCompatTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvLatestValue;
      AppCompatTextView tvLatestValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestValue == null) {
        break missingId;
      }

      id = R.id.tvRepsIcon;
      AppCompatTextView tvRepsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWeightsIcon;
      AppCompatTextView tvWeightsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightsIcon == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast requires the layout's top view to
      // be a LinearLayout.
      return new FragmentExerciseProgressionDetailBinding((LinearLayout) rootView, combinedChart, headerView, ivBack, layoutChart, lineChart, rvLogs, tabDivider, tabLayout, tvChangeDuration, tvChangeInValue, tvDateLabel, tvLatestValue, tvRepsIcon, tvTitle, tvWeightsIcon);
    }
    // Converts the failing id to its package:type/entry resource name, so the message carries a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
