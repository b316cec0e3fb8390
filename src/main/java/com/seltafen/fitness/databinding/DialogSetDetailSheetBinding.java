/*
 * Wraps an inflated dialog_set_detail_sheet layout, exposing its ConstraintLayout root and the
 * noteTv, parentLayout and titleText children as fields. Inflation runs through the two inflate
 * methods into bind, and bind can also be used on a view inflated elsewhere.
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

public final class DialogSetDetailSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView noteTv;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private DialogSetDetailSheetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView noteTv, @NonNull ConstraintLayout parentLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.noteTv = noteTv;
    this.parentLayout = parentLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetDetailSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetDetailSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so root is the inflated sheet and not
    // parent; parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.dialog_set_detail_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetDetailSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each one first stores its ID in id. A break therefore
    // reports the first view in that order that is absent, even if later ones are missing too.
    missingId: {
      id = R.id.noteTv;
      AppCompatTextView noteTv = ViewBindings.findChildViewById(rootView, id);
      if (noteTv == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a view of another type throws ClassCastException
      // here.
      return new DialogSetDetailSheetBinding((ConstraintLayout) rootView, noteTv, parentLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
