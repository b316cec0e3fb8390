/*
 * Wraps an inflated fragment_browse_recipe layout, exposing its LinearLayout root and seven
 * children. These include the search field etSearch, the closeSearch image, the fdHeader and the
 * mainContent FrameLayout. The inflate methods build the tree and hand it to bind, which resolves
 * every child once, in field order, and constructs the binding only when all are present.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * View binding for the fragment_browse_recipe layout.
 */
public final class FragmentBrowseRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeSearch;

  @NonNull
  public final ConstraintLayout cvHeader;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FDHeaderView fdHeader;

  /**
   * Backed by the view whose ID is main_content, so the field name and the resource name differ.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ConstraintLayout searchLayout;

  /**
   * Declared as plain View, so callers see only View methods on it.
   */
  @NonNull
  public final View tabSeparator;

  private FragmentBrowseRecipeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView closeSearch, @NonNull ConstraintLayout cvHeader, @NonNull AppCompatEditText etSearch, @NonNull FDHeaderView fdHeader, @NonNull FrameLayout mainContent, @NonNull ConstraintLayout searchLayout, @NonNull View tabSeparator) {
    this.rootView = rootView;
    this.closeSearch = closeSearch;
    this.cvHeader = cvHeader;
    this.etSearch = etSearch;
    this.fdHeader = fdHeader;
    this.mainContent = mainContent;
    this.searchLayout = searchLayout;
    this.tabSeparator = tabSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the inflated root, not
    // parent. parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_browse_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so breaking out of the block leaves id pointing at
    // the first absent child, for example R.id.etSearch if the search field is missing.
    missingId: {
      id = R.id.closeSearch;
      AppCompatImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      id = R.id.cvHeader;
      ConstraintLayout cvHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeader == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      // The layout ID main_content is used here, not mainContent, so the error message would show
      // main_content if this view is missing.
      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tabSeparator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another root type throws
      // ClassCastException.
      return new FragmentBrowseRecipeBinding((LinearLayout) rootView, closeSearch, cvHeader, etSearch, fdHeader, mainContent, searchLayout, tabSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
