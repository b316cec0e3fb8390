/*
 * Wraps an inflated dialog_grocery_mode layout so callers reach its root LinearLayout and the
 * modeList child through fields instead of repeated lookups. Both inflate methods end in bind,
 * which does the actual lookup.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for the dialog_grocery_mode layout.
 */
public final class DialogGroceryModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modeList;

  private DialogGroceryModeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout modeList) {
    this.rootView = rootView;
    this.modeList = modeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroceryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroceryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater but passing false lets the root take layout params from parent
    // while the call returns the new view itself. Attaching afterwards then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_grocery_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroceryModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.modeList;
      LinearLayout modeList = ViewBindings.findChildViewById(rootView, id);
      // A missing modeList exits the labelled block with id still set, so the exception below
      // names that ID.
      if (modeList == null) {
        break missingId;
      }

      return new DialogGroceryModeBinding((LinearLayout) rootView, modeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
