/*
 * Wraps an inflated recipe-browsing layout and holds a typed, non-null reference to each of its
 * seven named child views. Both inflate overloads turn the layout resource into a view tree and
 * pass its root to bind. Bind looks up every required id in a fixed order. It either builds the
 * holder or throws, naming the first id it could not find. Callers read the public final fields
 * directly and hand getRoot to whatever displays the screen.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

public final class ActivityBrowseRecipeBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>closeSearch</code> */
  @NonNull
  public final AppCompatImageView closeSearch;

  /** References the view with id <code>cvHeader</code> */
  @NonNull
  public final ConstraintLayout cvHeader;

  /** References the view with id <code>etSearch</code> */
  @NonNull
  public final AppCompatEditText etSearch;

  /** References the view with id <code>fdHeader</code> */
  @NonNull
  public final FDHeaderView fdHeader;

  /** References the view with id <code>main_content</code> */
  @NonNull
  public final FrameLayout mainContent;

  /** References the view with id <code>searchLayout</code> */
  @NonNull
  public final ConstraintLayout searchLayout;

  /** References the view with id <code>tabSeparator</code> */
  @NonNull
  public final View tabSeparator;

  /**
   * Private, so instances come only from bind, and bind reaches this call only after every lookup
   * returned non-null; each field is therefore set once and never null.
   */
  private ActivityBrowseRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeSearch, @NonNull ConstraintLayout cvHeader,
      @NonNull AppCompatEditText etSearch, @NonNull FDHeaderView fdHeader,
      @NonNull FrameLayout mainContent, @NonNull ConstraintLayout searchLayout,
      @NonNull View tabSeparator) {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the layout size
    // attributes on the XML root are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; attaching is left to
    // the next step, so false is always passed here.
    View root = inflater.inflate(R.layout.activity_browse_recipe, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent, because addView is invoked on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseRecipeBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.closeSearch;
      AppCompatImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        // The first absent view ends the search; views later in the order are not checked and so
        // are not reported.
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

      // The root itself is cast; a layout whose root is not a ConstraintLayout fails here with a
      // ClassCastException instead of the missing-id error.
      return new ActivityBrowseRecipeBinding((ConstraintLayout) rootView, closeSearch, cvHeader,
          etSearch, fdHeader, mainContent, searchLayout, tabSeparator);
    }
    // Example: if closeSearch is found but cvHeader is not, id holds R.id.cvHeader, and the
    // message ends with the full resource name in package:id/cvHeader form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
