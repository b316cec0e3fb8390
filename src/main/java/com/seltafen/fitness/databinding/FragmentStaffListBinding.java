/*
 * Wraps the fragment_staff_list layout, which holds a header view, a RecyclerView and a no-data
 * group of a ConstraintLayout with an image and a text, all of them required. The inflate
 * overloads inflate the layout without attaching it, add it to the parent only on request and pass
 * the root to bind. bind checks each id in field order and throws on the first one missing, so a
 * successfully built binding never holds a null view.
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
import com.seltafen.fitness.views.FDHeaderView;

/**
 * The constructor is private, so bind is the only path that builds an instance.
 */
public final class FragmentStaffListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ConstraintLayout flNoData;

  @NonNull
  public final AppCompatImageView ivNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvNoData;

  private FragmentStaffListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDHeaderView fdHeader, @NonNull ConstraintLayout flNoData,
      @NonNull AppCompatImageView ivNoData, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvNoData) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.flNoData = flNoData;
    this.ivNoData = ivNoData;
    this.recyclerView = recyclerView;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaffListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaffListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_staff_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaffListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw below, with id still holding the id that was not found.
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.flNoData;
      ConstraintLayout flNoData = ViewBindings.findChildViewById(rootView, id);
      if (flNoData == null) {
        break missingId;
      }

      id = R.id.ivNoData;
      AppCompatImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      AppCompatTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root of another ViewGroup type
      // throws ClassCastException here.
      return new FragmentStaffListBinding((ConstraintLayout) rootView, fdHeader, flNoData, ivNoData,
          recyclerView, tvNoData);
    }
    // Converts the id to a name of the form package:id/entry, for example ending in id/tvNoData
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
