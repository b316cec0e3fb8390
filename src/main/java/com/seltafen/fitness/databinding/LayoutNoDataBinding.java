/*
 * Binds the empty-state layout: a placeholder image, a title, a subtitle and an FDButton call to
 * action inside a ConstraintLayout root. inflate creates the tree and hands its root to bind. bind
 * finds the four children by id, throws on the first one missing, and otherwise builds the object
 * through the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

public final class LayoutNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoDataPlaceholder;

  /**
   * The action button is required like the rest; bind does not accept a layout without it.
   */
  @NonNull
  public final FDButton noDataCTA;

  @NonNull
  public final AppCompatTextView tvNoDataSubtitle;

  @NonNull
  public final AppCompatTextView tvNoDataTitle;

  private LayoutNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoDataPlaceholder, @NonNull FDButton noDataCTA,
      @NonNull AppCompatTextView tvNoDataSubtitle, @NonNull AppCompatTextView tvNoDataTitle) {
    this.rootView = rootView;
    this.ivNoDataPlaceholder = ivNoDataPlaceholder;
    this.noDataCTA = noDataCTA;
    this.tvNoDataSubtitle = tvNoDataSubtitle;
    this.tvNoDataTitle = tvNoDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_data, parent, false);
    // parent must be non-null here; it is Nullable only because the no-attach path may pass null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run image, action, subtitle, title; id always holds the one being tried, so the
    // exception names the first that fails.
    missingId: {
      id = R.id.ivNoDataPlaceholder;
      AppCompatImageView ivNoDataPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataPlaceholder == null) {
        break missingId;
      }

      id = R.id.noDataCTA;
      FDButton noDataCTA = ViewBindings.findChildViewById(rootView, id);
      if (noDataCTA == null) {
        break missingId;
      }

      id = R.id.tvNoDataSubtitle;
      AppCompatTextView tvNoDataSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataSubtitle == null) {
        break missingId;
      }

      id = R.id.tvNoDataTitle;
      AppCompatTextView tvNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // before the object exists.
      return new LayoutNoDataBinding((ConstraintLayout) rootView, ivNoDataPlaceholder, noDataCTA,
          tvNoDataSubtitle, tvNoDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
