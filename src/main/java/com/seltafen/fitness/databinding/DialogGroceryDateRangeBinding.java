/*
 * Wraps an inflated dialog_grocery_date_range layout: a start date text view, a radio group with
 * one-week and two-weeks radio buttons, and an apply control, all under a LinearLayout root. The
 * inflate overloads create the layout and call bind, which resolves the five children in order and
 * throws a NullPointerException naming the first one it cannot find. The binding only holds
 * references; which option is checked and what apply does are read and set by the caller through
 * these fields.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for the dialog_grocery_date_range layout.
 */
public final class DialogGroceryDateRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although called btnApply, it is typed as an AppCompatTextView, so a text view with this id
   * satisfies the lookup.
   */
  @NonNull
  public final AppCompatTextView btnApply;

  @NonNull
  public final RadioButton rbOneWeek;

  @NonNull
  public final RadioButton rbTwoWeeks;

  @NonNull
  public final RadioGroup rgWeeks;

  @NonNull
  public final AppCompatTextView tvStartDate;

  private DialogGroceryDateRangeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnApply, @NonNull RadioButton rbOneWeek, @NonNull RadioButton rbTwoWeeks, @NonNull RadioGroup rgWeeks, @NonNull AppCompatTextView tvStartDate) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.rbOneWeek = rbOneWeek;
    this.rbTwoWeeks = rbTwoWeeks;
    this.rgWeeks = rgWeeks;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroceryDateRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroceryDateRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is always the dialog root. Attaching is
    // done by addView when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_grocery_date_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroceryDateRangeBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnApply, rbOneWeek, rbTwoWeeks, rgWeeks, tvStartDate; a break leaves id on the
    // first missing one. For example, if only tvStartDate is missing, the four earlier lookups
    // succeed and the message names tvStartDate.
    missingId: {
      id = R.id.btnApply;
      AppCompatTextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.rbOneWeek;
      RadioButton rbOneWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbOneWeek == null) {
        break missingId;
      }

      id = R.id.rbTwoWeeks;
      RadioButton rbTwoWeeks = ViewBindings.findChildViewById(rootView, id);
      if (rbTwoWeeks == null) {
        break missingId;
      }

      id = R.id.rgWeeks;
      // The group is looked up after its buttons, but each lookup searches from rootView, so
      // finding the buttons does not depend on finding the group.
      RadioGroup rgWeeks = ViewBindings.findChildViewById(rootView, id);
      if (rgWeeks == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      AppCompatTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to pass; the radio buttons are passed as
      // found, not taken from rgWeeks.
      return new DialogGroceryDateRangeBinding((LinearLayout) rootView, btnApply, rbOneWeek, rbTwoWeeks, rgWeeks, tvStartDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
