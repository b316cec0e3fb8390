/*
 * Collects typed references to the thirteen views of the fragment_measurement_progression_detail
 * layout. These are a header row with two FDButton instances, a chart area holding a LineChart, a
 * RecyclerView and several text views. Instances come only from bind, reached directly or through
 * inflate, which inflates the layout and forwards its root. bind looks up each child in turn and
 * stops at the first one missing, reporting its resource name in a NullPointerException. The root
 * here is a LinearLayout, so getRoot returns that type.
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
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentMeasurementProgressionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final FDButton ivAdd;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final LinearLayout layoutChart;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final RecyclerView rvLogs;

  /**
   * Typed as a plain View, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View tabDivider;

  @NonNull
  public final AppCompatTextView tvChangeDuration;

  @NonNull
  public final AppCompatTextView tvChangeInValue;

  @NonNull
  public final AppCompatTextView tvDateLabel;

  @NonNull
  public final AppCompatTextView tvLatestValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are matched by position, and several share a type (two FDButton, two LinearLayout,
   * five AppCompatTextView). Reordering them at the call in bind would still compile but wire the
   * wrong views.
   */
  private FragmentMeasurementProgressionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerView,
      @NonNull FDButton ivAdd,
      @NonNull FDButton ivBack,
      @NonNull LinearLayout layoutChart,
      @NonNull LineChart lineChart,
      @NonNull RecyclerView rvLogs,
      @NonNull View tabDivider,
      @NonNull AppCompatTextView tvChangeDuration,
      @NonNull AppCompatTextView tvChangeInValue,
      @NonNull AppCompatTextView tvDateLabel,
      @NonNull AppCompatTextView tvLatestValue,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.layoutChart = layoutChart;
    this.lineChart = lineChart;
    this.rvLogs = rvLogs;
    this.tabDivider = tabDivider;
    this.tvChangeDuration = tvChangeDuration;
    this.tvChangeInValue = tvChangeInValue;
    this.tvDateLabel = tvDateLabel;
    this.tvLatestValue = tvLatestValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasurementProgressionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasurementProgressionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when attachToParent is set. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_measurement_progression_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeasurementProgressionDetailBinding bind(@NonNull View rootView) {
    // id always carries the id of the lookup in progress, so a break leaves it pointing at the
    // missing view. If ivAdd is absent, for example, the lookups stop before ivBack and the
    // message names ivAdd.
    int id;
    missingId: {
      id = R.id.headerView;
      // findChildViewById searches below rootView and skips the root itself, so the root's own id
      // can never satisfy one of these lookups.
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      FDButton ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBack;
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
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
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

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new FragmentMeasurementProgressionDetailBinding((LinearLayout) rootView, headerView, ivAdd, ivBack, layoutChart, lineChart, rvLogs, tabDivider, tvChangeDuration, tvChangeInValue, tvDateLabel, tvLatestValue, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
