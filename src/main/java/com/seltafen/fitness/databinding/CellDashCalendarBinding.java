/*
 * Gives typed access to the cell_dash_calendar cell, a title text and a LinearLayout for day
 * entries inside a ConstraintLayout root. The inflate overloads inflate the layout and delegate to
 * bind, which looks up both children. bind throws with the resource name of the first one absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * The binding holds only references. Filling llDays with day views is left to the caller.
 */
public final class CellDashCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LinearLayout llDays;

  private CellDashCalendarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout llDays) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.llDays = llDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDashCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDashCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the cell root for bind, while the parent still informs its
    // layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_dash_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDashCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_title is checked before ll_days, so when both are absent the exception names tv_title.
      // The id left in the local after a break is what gets reported.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ll_days;
      LinearLayout llDays = ViewBindings.findChildViewById(rootView, id);
      if (llDays == null) {
        break missingId;
      }

      return new CellDashCalendarBinding((ConstraintLayout) rootView, tvTitle, llDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
