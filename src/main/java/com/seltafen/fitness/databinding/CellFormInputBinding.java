/*
 * Gives typed access to one labelled form row: a key label, an editable value, a unit label, a
 * calculate text and a divider. Callers inflate cell_form_input through either overload or pass an
 * existing root to bind. bind finds the five children in order and returns the binding only if all
 * exist. Otherwise it throws a NullPointerException carrying the first absent view's resource
 * name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.cell_form_input.
 */
public final class CellFormInputBinding implements ViewBinding {
  /**
   * The root ConstraintLayout is private and reached through getRoot. The five children are public
   * final fields that are non-null once bind succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final AppCompatEditText etValue;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView tvCalculate;

  @NonNull
  public final View divider;

  private CellFormInputBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvKey, @NonNull AppCompatEditText etValue, @NonNull AppCompatTextView tvUnit, @NonNull AppCompatTextView tvCalculate, @NonNull View divider) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.etValue = etValue;
    this.tvUnit = tvUnit;
    this.tvCalculate = tvCalculate;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFormInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the row root needed by bind. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.cell_form_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFormInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, tvKey first and divider last. The first null result ends the
      // block with id still naming that view, so only the earliest absent view appears in the
      // message.
      id = R.id.tvKey;
      AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.etValue;
      AppCompatEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvCalculate;
      AppCompatTextView tvCalculate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculate == null) {
        break missingId;
      }

      // divider is typed as a plain View, so any view class with this id is accepted, unlike the
      // text and edit fields above, which must match their declared types.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CellFormInputBinding((ConstraintLayout) rootView, tvKey, etValue, tvUnit, tvCalculate, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
