/*
 * Inflates fragment_grocery_alternates, or wraps an inflated view, and keeps typed references to
 * its save FDButton, header container and border, title text and RecyclerView under a LinearLayout
 * root. inflate always delegates to bind, which resolves the five children in a fixed order and
 * throws as soon as one is absent. Every field of a built binding is therefore non-null and can be
 * used without checks. A second call to bind on the same root yields a new binding with the same
 * view references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * View binding for the fragment_grocery_alternates layout.
 */
public final class FragmentGroceryAlternatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The declared type must match the widget the layout puts at this id, or the lookup in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final FDButton btnSave;

  @NonNull
  public final ConstraintLayout cvHeader;

  /**
   * Declared as plain View, so the border can be any widget type in the layout.
   */
  @NonNull
  public final View headerBorder;

  @NonNull
  public final RecyclerView rvGrocery;

  @NonNull
  public final AppCompatTextView tvHeaderTitle;

  /**
   * Private, so the only way to get an instance is through bind after all lookups have passed.
   */
  private FragmentGroceryAlternatesBinding(@NonNull LinearLayout rootView, @NonNull FDButton btnSave, @NonNull ConstraintLayout cvHeader, @NonNull View headerBorder, @NonNull RecyclerView rvGrocery, @NonNull AppCompatTextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cvHeader = cvHeader;
    this.headerBorder = headerBorder;
    this.rvGrocery = rvGrocery;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroceryAlternatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroceryAlternatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Inflating detached keeps the layout root as
    // bind's input, whereas attaching here would return the parent.
    View root = inflater.inflate(R.layout.fragment_grocery_alternates, parent, false);
    // attachToParent true adds the root afterwards and requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroceryAlternatesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id of the first missing view for the error
    // path.
    missingId: {
      // The order is btnSave, cvHeader, headerBorder, rvGrocery, tvHeaderTitle. With both
      // headerBorder and tvHeaderTitle missing, headerBorder is reported.
      id = R.id.btnSave;
      FDButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cvHeader;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.headerBorder;
      View headerBorder = ViewBindings.findChildViewById(rootView, id);
      if (headerBorder == null) {
        break missingId;
      }

      id = R.id.rvGrocery;
      RecyclerView rvGrocery = ViewBindings.findChildViewById(rootView, id);
      if (rvGrocery == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // Runs only when all five views were found. The root must be a LinearLayout for this cast to
      // succeed.
      return new FragmentGroceryAlternatesBinding((LinearLayout) rootView, btnSave, cvHeader, headerBorder, rvGrocery, tvHeaderTitle);
    }
    // The id is converted to its full resource name, for example one ending in id/rvGrocery,
    // before being put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
