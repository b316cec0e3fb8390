/*
 * Inflates fragment_grocery, or wraps an inflated view, and keeps typed references to its header
 * controls, borders, bottom text, RecyclerView, error and alternatives containers, and a nested
 * binding for the included includeError layout, all under a LinearLayout root. bind checks twelve
 * ids in alphabetical order and stops at the first absent one. The included view is wrapped by
 * LayoutIncludeErrorBinding.bind, so callers reach its contents through includeError. A built
 * binding has every field non-null.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * View binding for the fragment_grocery layout.
 */
public final class FragmentGroceryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final FDButton btnExport;

  @NonNull
  public final FDButton btnHeaderWeek;

  /**
   * Typed as an image view although other controls in this layout are FDButton. Code calling
   * button-specific methods must use the declared type.
   */
  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final View headerBorder;

  /**
   * Holds the nested binding returned for the included layout, not the raw view found under its
   * id.
   */
  @NonNull
  public final LayoutIncludeErrorBinding includeError;

  @NonNull
  public final ConstraintLayout layoutAlternatives;

  /**
   * Looked up separately from includeError as a ConstraintLayout of its own. Both must exist for
   * bind to succeed.
   */
  @NonNull
  public final ConstraintLayout layoutError;

  @NonNull
  public final RecyclerView rvGrocery;

  @NonNull
  public final AppCompatTextView tvBottomText;

  @NonNull
  public final AppCompatTextView tvHeaderDate;

  /**
   * The parameters follow the field order, and bind passes its locals in the same order. Adding a
   * view means updating the field, this list and that call together.
   */
  private FragmentGroceryBinding(@NonNull LinearLayout rootView, @NonNull View bottomBorder, @NonNull FDButton btnExport, @NonNull FDButton btnHeaderWeek, @NonNull AppCompatImageView btnNext, @NonNull ConstraintLayout cvHeader, @NonNull View headerBorder, @NonNull LayoutIncludeErrorBinding includeError, @NonNull ConstraintLayout layoutAlternatives, @NonNull ConstraintLayout layoutError, @NonNull RecyclerView rvGrocery, @NonNull AppCompatTextView tvBottomText, @NonNull AppCompatTextView tvHeaderDate) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.btnExport = btnExport;
    this.btnHeaderWeek = btnHeaderWeek;
    this.btnNext = btnNext;
    this.cvHeader = cvHeader;
    this.headerBorder = headerBorder;
    this.includeError = includeError;
    this.layoutAlternatives = layoutAlternatives;
    this.layoutError = layoutError;
    this.rvGrocery = rvGrocery;
    this.tvBottomText = tvBottomText;
    this.tvHeaderDate = tvHeaderDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroceryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroceryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching during inflation would return the parent
    // instead of the root that bind needs.
    View root = inflater.inflate(R.layout.fragment_grocery, parent, false);
    // Attaching is done by hand here and requires parent to be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroceryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so on a break id names the missing view. If btnNext and
    // rvGrocery were both absent, btnNext would be reported because it is checked earlier.
    missingId: {
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.btnExport;
      FDButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnHeaderWeek;
      FDButton btnHeaderWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderWeek == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      id = R.id.includeError;
      // Only presence is checked here. The view's own children are typed by the nested binding
      // made next.
      View includeError = ViewBindings.findChildViewById(rootView, id);
      if (includeError == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it always receives the included view
      // while this bind is still in progress.
      LayoutIncludeErrorBinding binding_includeError = LayoutIncludeErrorBinding.bind(includeError);

      id = R.id.layoutAlternatives;
      ConstraintLayout layoutAlternatives = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlternatives == null) {
        break missingId;
      }

      id = R.id.layoutError;
      ConstraintLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.rvGrocery;
      RecyclerView rvGrocery = ViewBindings.findChildViewById(rootView, id);
      if (rvGrocery == null) {
        break missingId;
      }

      id = R.id.tvBottomText;
      AppCompatTextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tvHeaderDate;
      AppCompatTextView tvHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDate == null) {
        break missingId;
      }

      // Reached only when all twelve lookups pass. The cast needs the layout's top view to be a
      // LinearLayout.
      return new FragmentGroceryBinding((LinearLayout) rootView, bottomBorder, btnExport, btnHeaderWeek, btnNext, cvHeader, headerBorder, binding_includeError, layoutAlternatives, layoutError, rvGrocery, tvBottomText, tvHeaderDate);
    }
    // getResourceName gives the package:type/entry name of the failing id, such as one ending in
    // id/tvHeaderDate, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
