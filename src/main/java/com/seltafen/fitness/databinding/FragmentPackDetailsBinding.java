/*
 * Maps the fragment_pack_details layout to typed fields: a divider, a header, a LinearLayout and
 * two RecyclerView lists. inflate produces the view tree and passes the root to bind, and bind is
 * the only path to the private constructor. bind resolves each id under the root in declaration
 * order and throws a NullPointerException naming the first id it cannot find. As a result, every
 * field of a returned instance is non-null.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDHeaderView;

import com.seltafen.fitness.R;

public final class FragmentPackDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final LinearLayout layoutOption;

  /**
   * rvPack and rvPlanPricing share a type, so only their ids tell them apart, and the constructor
   * assigns them by position.
   */
  @NonNull
  public final RecyclerView rvPack;

  @NonNull
  public final RecyclerView rvPlanPricing;

  private FragmentPackDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull FDHeaderView fdHeader, @NonNull LinearLayout layoutOption, @NonNull RecyclerView rvPack, @NonNull RecyclerView rvPlanPricing) {
    this.rootView = rootView;
    this.divider = divider;
    this.fdHeader = fdHeader;
    this.layoutOption = layoutOption;
    this.rvPack = rvPack;
    this.rvPlanPricing = rvPlanPricing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The root joins the parent via addView only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pack_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.layoutOption;
      LinearLayout layoutOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption == null) {
        break missingId;
      }

      id = R.id.rvPack;
      RecyclerView rvPack = ViewBindings.findChildViewById(rootView, id);
      if (rvPack == null) {
        break missingId;
      }

      id = R.id.rvPlanPricing;
      RecyclerView rvPlanPricing = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanPricing == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. A layout with a different root raises
      // ClassCastException rather than the missing-view message.
      return new FragmentPackDetailsBinding((ConstraintLayout) rootView, divider, fdHeader, layoutOption, rvPack, rvPlanPricing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
