/*
 * Binds the fragment_onboarding_date layout, exposing its header text and DatePicker as fields.
 * inflate creates the view tree and delegates to bind. bind checks that both children exist before
 * building the instance, so a caller never receives a partly filled binding.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for fragment_onboarding_date.
 */
public final class FragmentOnboardingDateBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>datePicker</code> */
  @NonNull
  public final DatePicker datePicker;

  /** References the view with id <code>tvHeader</code> */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * Parameter order differs from the lookup order in bind, which finds tvHeader first. Because the
   * two views have distinct types, a swapped call would not compile.
   */
  private FragmentOnboardingDateBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker datePicker, @NonNull AppCompatTextView tvHeader) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false returns this layout's root, which bind
    // requires. Adding it to parent afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      return new FragmentOnboardingDateBinding((ConstraintLayout) rootView, datePicker, tvHeader);
    }
    // Only reached by a break, with id still holding the first missing view's id. For example, a
    // layout lacking datePicker yields a message naming datePicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
