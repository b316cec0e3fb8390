/*
 * Gives typed access to the views of the fragment_services_detail layout. The views cover a
 * primary button, a header, a loader, a list and an empty-state image and text. Each inflate
 * overload creates the tree and passes its root to bind. bind resolves all seven required children
 * in a fixed order, then builds the instance through the private constructor, so every public
 * field holds a non-null view. When a lookup fails, bind throws a NullPointerException naming the
 * first missing ID.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.seltafen.fitness.views.FDHeaderView;
import com.seltafen.fitness.views.FDProgressBar;

public final class FragmentServicesDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseContainer;

  @NonNull
  public final FDButton btnPrimary;

  @NonNull
  public final FDHeaderView fdHeader;

  /**
   * ivNoData and tvNoData are both required. A layout that drops either one fails in bind even
   * when the list views are present.
   */
  @NonNull
  public final AppCompatImageView ivNoData;

  @NonNull
  public final FDProgressBar pbLoader;

  @NonNull
  public final RecyclerView rvServicesDetail;

  @NonNull
  public final AppCompatTextView tvNoData;

  private FragmentServicesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseContainer, @NonNull FDButton btnPrimary,
      @NonNull FDHeaderView fdHeader, @NonNull AppCompatImageView ivNoData,
      @NonNull FDProgressBar pbLoader, @NonNull RecyclerView rvServicesDetail,
      @NonNull AppCompatTextView tvNoData) {
    this.rootView = rootView;
    this.baseContainer = baseContainer;
    this.btnPrimary = btnPrimary;
    this.fdHeader = fdHeader;
    this.ivNoData = ivNoData;
    this.pbLoader = pbLoader;
    this.rvServicesDetail = rvServicesDetail;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the root. Attaching during inflation would make it
    // return the parent, and bind would then search from the wrong root.
    View root = inflater.inflate(R.layout.fragment_services_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesDetailBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress, so breaking out leads the throw below to report that
    // exact view.
    missingId: {
      id = R.id.baseContainer;
      ConstraintLayout baseContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseContainer == null) {
        break missingId;
      }

      id = R.id.btnPrimary;
      FDButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.ivNoData;
      AppCompatImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.pbLoader;
      // The generic lookup result is cast to FDProgressBar on assignment. A view of another class
      // under pbLoader throws ClassCastException instead of the missing-view exception.
      FDProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rvServicesDetail;
      RecyclerView rvServicesDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvServicesDetail == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      AppCompatTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point. A root of another class fails
      // here, after all seven lookups have succeeded.
      return new FragmentServicesDetailBinding((ConstraintLayout) rootView, baseContainer,
          btnPrimary, fdHeader, ivNoData, pbLoader, rvServicesDetail, tvNoData);
    }
    // getResourceName gives the readable name for the ID saved in id just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
