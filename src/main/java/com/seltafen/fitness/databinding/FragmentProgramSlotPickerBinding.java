/*
 * Binds a layout whose only referenced view is its ConstraintLayout root. Because no children are
 * looked up, binding never fails on a missing ID.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

public final class FragmentProgramSlotPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentProgramSlotPickerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramSlotPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramSlotPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_slot_picker, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramSlotPickerBinding bind(@NonNull View rootView) {
    // Without child lookups, nothing else here would dereference rootView. Casting null succeeds,
    // so without this check a binding with a null root would be returned despite the @NonNull
    // contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentProgramSlotPickerBinding((ConstraintLayout) rootView);
  }
}
