/*
 * Gives typed access to the views of the fragment_app_header layout: a header view, a
 * RecyclerView, and a ConstraintLayout holding an image and two text views. inflate builds the
 * tree and calls bind. bind resolves six children by id, in a fixed order, and casts the root only
 * after all of them are found. A missing child raises a NullPointerException carrying that child's
 * resource name.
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

@SuppressWarnings("unused")
public final class FragmentAppHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants; unlike the roots reused as fields in other bindings
   * here, it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final AppCompatImageView ivErrorPlaceholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvErrorDetail;

  @NonNull
  public final AppCompatTextView tvErrorTitle;

  private FragmentAppHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoData, @NonNull FDHeaderView fdHeader,
      @NonNull AppCompatImageView ivErrorPlaceholder, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvErrorDetail, @NonNull AppCompatTextView tvErrorTitle) {
    this.rootView = rootView;
    this.clNoData = clNoData;
    this.fdHeader = fdHeader;
    this.ivErrorPlaceholder = ivErrorPlaceholder;
    this.recyclerView = recyclerView;
    this.tvErrorDetail = tvErrorDetail;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater; a true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_app_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the block names the failing lookup.
    int id;
    missingId: {
      // Order matters when several views are missing: only the first absent one in this sequence,
      // starting with clNoData, is reported.
      id = R.id.clNoData;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.ivErrorPlaceholder;
      AppCompatImageView ivErrorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorPlaceholder == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvErrorDetail;
      AppCompatTextView tvErrorDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDetail == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      AppCompatTextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      // The root cast happens after the six lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentAppHeaderBinding((ConstraintLayout) rootView, clNoData, fdHeader,
          ivErrorPlaceholder, recyclerView, tvErrorDetail, tvErrorTitle);
    }
    // getResourceName converts the remembered int id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
