/*
 * Binds the nutrition-category screen layout to a holder with typed, non-null references to its
 * root and seventeen child views. Inflation goes through inflate, which hands the new root to
 * bind. Bind checks each child id in alphabetical order of field name and throws on the first one
 * that is absent; otherwise it builds the holder. The root is exposed twice: privately through
 * getRoot and publicly as container, and both are the same ConstraintLayout object.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDTabBar;

/**
 * Each instance keeps only the view references fixed at construction; it does not hold on to the
 * inflater or parent used to build it.
 */
public final class ActivityNutritionCategoryBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>badgeContainer</code> */
  @NonNull
  public final FrameLayout badgeContainer;

  /** References the view with id <code>closeSearch</code> */
  @NonNull
  public final AppCompatImageView closeSearch;

  /** References the root layout */
  @NonNull
  public final ConstraintLayout container;

  /** References the view with id <code>cvBadgeText</code> */
  @NonNull
  public final CardView cvBadgeText;

  /** References the view with id <code>etSearch</code> */
  @NonNull
  public final AppCompatEditText etSearch;

  /** References the view with id <code>ivAdd</code> */
  @NonNull
  public final FDButton ivAdd;

  /** References the view with id <code>ivBack</code> */
  @NonNull
  public final FDButton ivBack;

  /** References the view with id <code>ivDelete</code> */
  @NonNull
  public final FDButton ivDelete;

  /** References the view with id <code>ivScan</code> */
  @NonNull
  public final FDButton ivScan;

  /** References the view with id <code>localSearchContainer</code> */
  @NonNull
  public final FragmentContainerView localSearchContainer;

  /** References the view with id <code>mockActionBar</code> */
  @NonNull
  public final View mockActionBar;

  /** References the view with id <code>pager</code> */
  @NonNull
  public final ViewPager2 pager;

  /** References the view with id <code>saveFoodItems</code> */
  @NonNull
  public final FDButton saveFoodItems;

  /** References the view with id <code>searchLayout</code> */
  @NonNull
  public final ConstraintLayout searchLayout;

  /** References the view with id <code>tabLayout</code> */
  @NonNull
  public final FDTabBar tabLayout;

  /** References the view with id <code>tabSeparator</code> */
  @NonNull
  public final View tabSeparator;

  /** References the view with id <code>tvBadgeText</code> */
  @NonNull
  public final AppCompatTextView tvBadgeText;

  /** References the view with id <code>tvHeaderText</code> */
  @NonNull
  public final AppCompatTextView tvHeaderText;

  /**
   * Only bind calls this, and it passes the root as both rootView and container, so container is
   * the same object getRoot returns for every instance.
   */
  private ActivityNutritionCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeContainer, @NonNull AppCompatImageView closeSearch,
      @NonNull ConstraintLayout container, @NonNull CardView cvBadgeText,
      @NonNull AppCompatEditText etSearch, @NonNull FDButton ivAdd, @NonNull FDButton ivBack,
      @NonNull FDButton ivDelete, @NonNull FDButton ivScan,
      @NonNull FragmentContainerView localSearchContainer, @NonNull View mockActionBar,
      @NonNull ViewPager2 pager, @NonNull FDButton saveFoodItems,
      @NonNull ConstraintLayout searchLayout, @NonNull FDTabBar tabLayout,
      @NonNull View tabSeparator, @NonNull AppCompatTextView tvBadgeText,
      @NonNull AppCompatTextView tvHeaderText) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.closeSearch = closeSearch;
    // container is the root layout itself, not a child found by id.
    this.container = container;
    this.cvBadgeText = cvBadgeText;
    this.etSearch = etSearch;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivScan = ivScan;
    this.localSearchContainer = localSearchContainer;
    this.mockActionBar = mockActionBar;
    this.pager = pager;
    this.saveFoodItems = saveFoodItems;
    this.searchLayout = searchLayout;
    this.tabLayout = tabLayout;
    this.tabSeparator = tabSeparator;
    this.tvBadgeText = tvBadgeText;
    this.tvHeaderText = tvHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNutritionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout size attributes declared on the XML root are not applied at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNutritionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while the parent, if given, still supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.activity_nutrition_category, parent, false);
    if (attachToParent) {
      // attachToParent true is only valid with a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNutritionCategoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the root cast at the container step does not change
    // it, so only looked-up children can be named in the error.
    int id;
    missingId: {
      id = R.id.badgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        // Stops at the first absent view, and the remaining sixteen lookups are skipped.
        break missingId;
      }

      id = R.id.closeSearch;
      AppCompatImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      // No lookup is needed for container, so no null check follows. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only after badgeContainer and
      // closeSearch were found; if either of those is missing, the missing-id error wins.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cvBadgeText;
      // Each result is typed by its variable, so a view with this id but another class fails the
      // assignment with a ClassCastException rather than breaking out.
      CardView cvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (cvBadgeText == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      FDButton ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      FDButton ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivScan;
      FDButton ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.localSearchContainer;
      FragmentContainerView localSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (localSearchContainer == null) {
        break missingId;
      }

      id = R.id.mockActionBar;
      // Declared as a plain View, so a view of any class with this id is accepted.
      View mockActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mockActionBar == null) {
        break missingId;
      }

      id = R.id.pager;
      // Must be a ViewPager2 for the assignment to succeed.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.saveFoodItems;
      FDButton saveFoodItems = ViewBindings.findChildViewById(rootView, id);
      if (saveFoodItems == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      FDTabBar tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabSeparator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      id = R.id.tvBadgeText;
      AppCompatTextView tvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeText == null) {
        break missingId;
      }

      // Last lookup; getting past it means all seventeen children exist.
      id = R.id.tvHeaderText;
      AppCompatTextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      // container is passed twice, first as the private root and then as the public field, so both
      // refer to one object.
      return new ActivityNutritionCategoryBinding(container, badgeContainer, closeSearch, container,
          cvBadgeText, etSearch, ivAdd, ivBack, ivDelete, ivScan, localSearchContainer,
          mockActionBar, pager, saveFoodItems, searchLayout, tabLayout, tabSeparator, tvBadgeText,
          tvHeaderText);
    }
    // Example: if every view through ivScan is found but localSearchContainer is absent, id is
    // R.id.localSearchContainer, and the message ends with its package:id/localSearchContainer
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing-view case surfaces as a NullPointerException even though nothing null was
    // dereferenced, so callers that handle it must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
