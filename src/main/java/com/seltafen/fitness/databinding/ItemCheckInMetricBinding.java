/*
 * Holds typed references to the item_check_in_metric layout: a container plus key, value and unit
 * text views. bind takes the root itself as clMetric, then finds the three text views by id in
 * that order. It builds the binding only when all three are present; a missing one ends in a
 * NullPointerException naming its id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * Binding for item_check_in_metric.
 */
public final class ItemCheckInMetricBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under its own name; both refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clMetric;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final AppCompatTextView tvValue;

  @NonNull
  public final AppCompatTextView tvUnit;

  private ItemCheckInMetricBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMetric, @NonNull AppCompatTextView tvKey, @NonNull AppCompatTextView tvValue, @NonNull AppCompatTextView tvUnit) {
    this.rootView = rootView;
    this.clMetric = clMetric;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInMetricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckInMetricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached by the inflater so that bind receives this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_check_in_metric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInMetricBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than searched for, because
      // ViewBindings.findChildViewById looks only among the root's descendants. A root that is not
      // a ConstraintLayout throws a ClassCastException here, before any lookup.
      ConstraintLayout clMetric = (ConstraintLayout) rootView;

      id = R.id.tvKey;
      AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvValue;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ItemCheckInMetricBinding((ConstraintLayout) rootView, clMetric, tvKey, tvValue, tvUnit);
    }
    // id holds whichever of tvKey, tvValue or tvUnit was searched last; for example, it is
    // R.id.tvValue when tvKey exists and tvValue does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
