/*
 * Binds the group class details layout, exposing its header view, its details list and its book
 * button as typed, non-null fields. Both inflate methods funnel into bind, which looks up the
 * three children in a fixed order. If any of them is absent, bind throws instead of returning a
 * partly filled object.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDHeaderView;

public final class FragmentGroupClassDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btnBook;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final RecyclerView rvGcDetails;

  /**
   * Private, so an instance comes only from bind, after every argument has passed its null check.
   */
  private FragmentGroupClassDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton btnBook, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvGcDetails) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.fdHeader = fdHeader;
    this.rvGcDetails = rvGcDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout parameters. Attaching is done separately
   * through addView when attachToParent is true, and the view is then bound.
   */
  @NonNull
  public static FragmentGroupClassDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_class_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupClassDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Runs the lookups btnBook, fdHeader, rvGcDetails in that order. The first one that returns
    // null breaks out with id still holding its identifier, and the later lookups are skipped.
    missingId: {
      id = R.id.btnBook;
      FDButton btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvGcDetails;
      RecyclerView rvGcDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvGcDetails == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, which assumes that is the layout's top-level
      // view type.
      return new FragmentGroupClassDetailsBinding((ConstraintLayout) rootView, btnBook, fdHeader, rvGcDetails);
    }
    // For example, a missing rvGcDetails yields the message with its full resource name, such as
    // package:id/rvGcDetails, so the failing view is identified without a debugger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
