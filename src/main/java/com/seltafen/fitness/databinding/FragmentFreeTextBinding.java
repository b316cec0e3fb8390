/*
 * Inflates fragment_free_text, or wraps an inflated view, and exposes a header text view, a
 * Material card and two edit texts under a ConstraintLayout root. Both inflate overloads end in
 * bind, which resolves every child by id and throws a NullPointerException naming the first one it
 * cannot find. A returned binding therefore always holds four non-null views.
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
import com.google.android.material.card.MaterialCardView;

import com.seltafen.fitness.R;

/**
 * View binding for fragment_free_text.
 */
public final class FragmentFreeTextBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>cvFree</code> */
  @NonNull
  public final MaterialCardView cvFree;

  /** References the view with id <code>etFree</code> */
  @NonNull
  public final AppCompatEditText etFree;

  /** References the view with id <code>etSingleLine</code> */
  @NonNull
  public final AppCompatEditText etSingleLine;

  /** References the view with id <code>tvHeader</code> */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * Parameter order here is cvFree, etFree, etSingleLine, tvHeader, which differs from bind's
   * lookup order. The call in bind passes its locals by this parameter order.
   */
  private FragmentFreeTextBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cvFree, @NonNull AppCompatEditText etFree, @NonNull AppCompatEditText etSingleLine, @NonNull AppCompatTextView tvHeader) {
    this.rootView = rootView;
    this.cvFree = cvFree;
    this.etFree = etFree;
    this.etSingleLine = etSingleLine;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. The root comes back detached so bind
    // can work on it directly.
    View root = inflater.inflate(R.layout.fragment_free_text, parent, false);
    // When attaching is requested the view is added here, which requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early by any failed lookup, and id then holds the missing view's
    // id.
    missingId: {
      // tvHeader is checked first, not in field order, so if tvHeader and etFree are both missing
      // the exception names tvHeader.
      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.cvFree;
      MaterialCardView cvFree = ViewBindings.findChildViewById(rootView, id);
      if (cvFree == null) {
        break missingId;
      }

      id = R.id.etFree;
      AppCompatEditText etFree = ViewBindings.findChildViewById(rootView, id);
      if (etFree == null) {
        break missingId;
      }

      id = R.id.etSingleLine;
      // Both edit texts are required, so a layout holding only one of them fails to bind.
      AppCompatEditText etSingleLine = ViewBindings.findChildViewById(rootView, id);
      if (etSingleLine == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, or it throws
      // ClassCastException instead of returning.
      return new FragmentFreeTextBinding((ConstraintLayout) rootView, cvFree, etFree, etSingleLine, tvHeader);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
