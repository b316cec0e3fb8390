/*
 * Wraps the group class screen's view tree so that callers reach its header title,
 * upcoming-booking button, empty-state layout and list through typed fields instead of repeated
 * lookups. Both inflate methods end in bind, and a caller holding an already inflated root can
 * call bind directly. bind resolves every required child once, and an instance is built only when
 * all of them were found, so every field is non-null for the binding's lifetime.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

public final class FragmentGroupClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvHeaderTitle;

  @NonNull
  public final FDButton ivUpcomingBooking;

  /**
   * Holds a nested binding wrapped around the included empty-state view rather than the raw View,
   * so that layout's own children are reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding noDataLayout;

  @NonNull
  public final RecyclerView rvGc;

  private FragmentGroupClassBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvHeaderTitle, @NonNull FDButton ivUpcomingBooking, @NonNull LayoutNoDataBinding noDataLayout, @NonNull RecyclerView rvGc) {
    this.rootView = rootView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.ivUpcomingBooking = ivUpcomingBooking;
    this.noDataLayout = noDataLayout;
    this.rvGc = rvGc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so parent only supplies layout
   * parameters. When attaching is requested, the root is added by addView before bind runs. Here
   * parent is expected to be non-null.
   */
  @NonNull
  public static FragmentGroupClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupClassBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a view is missing, the break leaves id naming
    // exactly that view for the error message. Dropping one assignment would make the message
    // report the previous view instead.
    missingId: {
      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.ivUpcomingBooking;
      FDButton ivUpcomingBooking = ViewBindings.findChildViewById(rootView, id);
      if (ivUpcomingBooking == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // The included view is wrapped only after its own lookup succeeded, so the nested bind never
      // receives null.
      LayoutNoDataBinding binding_noDataLayout = LayoutNoDataBinding.bind(noDataLayout);

      id = R.id.rvGc;
      RecyclerView rvGc = ViewBindings.findChildViewById(rootView, id);
      if (rvGc == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top-level view is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new FragmentGroupClassBinding((ConstraintLayout) rootView, tvHeaderTitle, ivUpcomingBooking, binding_noDataLayout, rvGc);
    }
    // Reached only through a break. The resource name of the last id tried, of the form
    // package:id/rvGc, is put into the NullPointerException so the failing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
