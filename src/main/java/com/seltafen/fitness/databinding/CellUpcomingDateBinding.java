/*
 * Wraps an inflated cell_upcoming_date layout, a LinearLayout root with one date text view. The
 * inflate overloads create the layout and hand it to bind, which finds tvDate by id and either
 * returns the binding or throws a NullPointerException naming tvDate.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class CellUpcomingDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDate;

  private CellUpcomingDateBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUpcomingDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUpcomingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the cell itself. The optional addView then attaches it,
    // which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_upcoming_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUpcomingDateBinding bind(@NonNull View rootView) {
    int id;
    // With only one child, any break from this block means tvDate was not found.
    missingId: {
      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new CellUpcomingDateBinding((LinearLayout) rootView, tvDate);
    }
    // The single lookup makes id always R.id.tvDate here; its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
