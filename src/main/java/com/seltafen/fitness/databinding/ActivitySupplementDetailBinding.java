/*
 * Binds activity_supplement_detail: a FrameLayout root with a required FDHeaderView fdHeader and a
 * required RecyclerView rvSupplementDetails. inflate produces the tree, adds it to a parent if
 * asked, and hands it to bind. bind resolves the two children in that order and either builds the
 * binding or throws naming the absent id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * Binding for R.layout.activity_supplement_detail.
 */
public final class ActivitySupplementDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  /**
   * Only the view is bound here. This class sets no adapter or layout manager, so the owning code
   * must supply them before the list shows any items.
   */
  @NonNull
  public final RecyclerView rvSupplementDetails;

  private ActivitySupplementDetailBinding(@NonNull FrameLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull RecyclerView rvSupplementDetails) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.rvSupplementDetails = rvSupplementDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupplementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupplementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root; a given parent only informs its
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_supplement_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupplementDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.rvSupplementDetails;
      // Reached only when fdHeader was found. A missing RecyclerView sets id here, so the message
      // names rvSupplementDetails.
      RecyclerView rvSupplementDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvSupplementDetails == null) {
        break missingId;
      }

      return new ActivitySupplementDetailBinding((FrameLayout) rootView, fdHeader, rvSupplementDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
