/*
 * Binds the offline layout under a LinearLayout root: an image, a title, an info line, a
 * browse-workout text and a reload FDButton. The path matches the other bindings in this package.
 * inflate builds the tree without attaching it, adds it to the parent only if asked, and hands the
 * root to bind, which finds all five children or throws naming the first one missing.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDButton;

import com.seltafen.fitness.R;

public final class LayoutNoInternetConnectionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of most sibling bindings, so getRoot
   * returns a LinearLayout and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDButton btnReload;

  @NonNull
  public final AppCompatImageView ivNoInternet;

  /**
   * A text view, not a button, and bind requires it like the rest.
   */
  @NonNull
  public final AppCompatTextView tvBrowseWorkout;

  @NonNull
  public final AppCompatTextView tvNoInternetInfo;

  @NonNull
  public final AppCompatTextView tvNoInternetTitle;

  private LayoutNoInternetConnectionBinding(@NonNull LinearLayout rootView, @NonNull FDButton btnReload, @NonNull AppCompatImageView ivNoInternet, @NonNull AppCompatTextView tvBrowseWorkout, @NonNull AppCompatTextView tvNoInternetInfo, @NonNull AppCompatTextView tvNoInternetTitle) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.ivNoInternet = ivNoInternet;
    this.tvBrowseWorkout = tvBrowseWorkout;
    this.tvNoInternetInfo = tvNoInternetInfo;
    this.tvNoInternetTitle = tvNoInternetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object passed to the constructor on every call.
    return rootView;
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the layout's own root; the optional attach
    // follows.
    View root = inflater.inflate(R.layout.layout_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups: btnReload, ivNoInternet, tvBrowseWorkout, tvNoInternetInfo,
    // tvNoInternetTitle. A layout missing both ivNoInternet and tvNoInternetTitle is reported as
    // missing ivNoInternet, since the second lookup breaks first.
    missingId: {
      id = R.id.btnReload;
      FDButton btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      AppCompatImageView ivNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.tvBrowseWorkout;
      AppCompatTextView tvBrowseWorkout = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseWorkout == null) {
        break missingId;
      }

      id = R.id.tvNoInternetInfo;
      AppCompatTextView tvNoInternetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetInfo == null) {
        break missingId;
      }

      id = R.id.tvNoInternetTitle;
      AppCompatTextView tvNoInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetTitle == null) {
        break missingId;
      }

      return new LayoutNoInternetConnectionBinding((LinearLayout) rootView, btnReload, ivNoInternet, tvBrowseWorkout, tvNoInternetInfo, tvNoInternetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
