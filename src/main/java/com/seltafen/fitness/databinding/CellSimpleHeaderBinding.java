/*
 * Binds an inflated cell_simple_header layout and exposes its title, subtitle, call-to-action text
 * and separator view. Callers go through inflate, which creates the layout and then calls bind, or
 * pass an existing root to bind. bind resolves the four children in order and stops at the first
 * missing one, turning its id into the message of a NullPointerException.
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

/**
 * Binding for R.layout.cell_simple_header.
 */
public final class CellSimpleHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvCta;

  @NonNull
  public final View separator;

  private CellSimpleHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvCta, @NonNull View separator) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvCta = tvCta;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and the optional parent lends it layout parameters. addView
    // then attaches it when asked, so the returned binding always wraps the header root.
    View root = inflater.inflate(R.layout.cell_simple_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSimpleHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go tvTitle, tvSubTitle, tvCta, separator. For example, a layout lacking only tvCta
    // stops there, and separator is never searched.
    missingId: {
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvCta;
      AppCompatTextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      // separator is held as a plain View, so any view type with this id satisfies the lookup.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // All four children were found; the root must be a ConstraintLayout for the cast to succeed.
      return new CellSimpleHeaderBinding((ConstraintLayout) rootView, tvTitle, tvSubTitle, tvCta, separator);
    }
    // Only a break from the labelled block reaches this point, so id is the failed lookup and not
    // a leftover from a successful one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
