/*
 * Binds a nutrition title card layout to a holder with a typed reference to its root and fifteen
 * child views: buttons, text views, progress bars, separators and two nested ConstraintLayouts.
 * inflate builds the view tree and passes its root to bind. Bind resolves every id in alphabetical
 * order of field name, casts the root partway through, and throws on the first absent id. The
 * resulting holder never changes, and the same root object is reachable both through getRoot and
 * through the public parentLayout field.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * Each inflation yields a separate instance; the class has no static or shared state.
 */
public final class CardNutritionTitleBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>addText</code> */
  @NonNull
  public final FDButton addText;

  /** References the view with id <code>assignedCals</code> */
  @NonNull
  public final AppCompatTextView assignedCals;

  /** References the view with id <code>bottomSeparator</code> */
  @NonNull
  public final View bottomSeparator;

  /** References the view with id <code>btnQuickAdd</code> */
  @NonNull
  public final FDButton btnQuickAdd;

  /** References the view with id <code>carbsProText</code> */
  @NonNull
  public final AppCompatTextView carbsProText;

  /** References the view with id <code>carbsProgress</code> */
  @NonNull
  public final FDProgressBar carbsProgress;

  /** References the view with id <code>consumedCals</code> */
  @NonNull
  public final AppCompatTextView consumedCals;

  /** References the view with id <code>fatProText</code> */
  @NonNull
  public final AppCompatTextView fatProText;

  /** References the view with id <code>fatProgress</code> */
  @NonNull
  public final FDProgressBar fatProgress;

  /** References the view with id <code>layoutAction</code> */
  @NonNull
  public final ConstraintLayout layoutAction;

  /** References the view with id <code>layoutContainer</code> */
  @NonNull
  public final ConstraintLayout layoutContainer;

  /** References the view with id <code>mealTypeText</code> */
  @NonNull
  public final AppCompatTextView mealTypeText;

  /** References the root layout */
  @NonNull
  public final ConstraintLayout parentLayout;

  /** References the view with id <code>proteinProText</code> */
  @NonNull
  public final AppCompatTextView proteinProText;

  /** References the view with id <code>proteinProgress</code> */
  @NonNull
  public final FDProgressBar proteinProgress;

  /** References the view with id <code>topSeparator</code> */
  @NonNull
  public final View topSeparator;

  /**
   * Takes the root twice, as rootView and parentLayout, and bind passes the same object for both.
   */
  private CardNutritionTitleBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton addText,
      @NonNull AppCompatTextView assignedCals, @NonNull View bottomSeparator,
      @NonNull FDButton btnQuickAdd, @NonNull AppCompatTextView carbsProText,
      @NonNull FDProgressBar carbsProgress, @NonNull AppCompatTextView consumedCals,
      @NonNull AppCompatTextView fatProText, @NonNull FDProgressBar fatProgress,
      @NonNull ConstraintLayout layoutAction, @NonNull ConstraintLayout layoutContainer,
      @NonNull AppCompatTextView mealTypeText, @NonNull ConstraintLayout parentLayout,
      @NonNull AppCompatTextView proteinProText, @NonNull FDProgressBar proteinProgress,
      @NonNull View topSeparator) {
    this.rootView = rootView;
    this.addText = addText;
    this.assignedCals = assignedCals;
    this.bottomSeparator = bottomSeparator;
    this.btnQuickAdd = btnQuickAdd;
    this.carbsProText = carbsProText;
    this.carbsProgress = carbsProgress;
    this.consumedCals = consumedCals;
    this.fatProText = fatProText;
    this.fatProgress = fatProgress;
    this.layoutAction = layoutAction;
    this.layoutContainer = layoutContainer;
    this.mealTypeText = mealTypeText;
    this.parentLayout = parentLayout;
    this.proteinProText = proteinProText;
    this.proteinProgress = proteinProgress;
    this.topSeparator = topSeparator;
  }

  /**
   * Returns the same object as parentLayout, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static CardNutritionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout size attributes declared on the card's XML root are not applied at
    // inflation time.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, attaches to parent if indicated and returns a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static CardNutritionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while a given parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.card_nutrition_title, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view hierarchy to a new instance of the ViewBinding for this layout.
   */
  @NonNull
  public static CardNutritionTitleBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break happens it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.addText;
      FDButton addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        // Any absent view jumps straight to the error block, and views after it in the order are
        // never looked up.
        break missingId;
      }

      id = R.id.assignedCals;
      AppCompatTextView assignedCals = ViewBindings.findChildViewById(rootView, id);
      if (assignedCals == null) {
        break missingId;
      }

      id = R.id.bottomSeparator;
      // Typed as plain View, so the separator may be any view class.
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.btnQuickAdd;
      FDButton btnQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickAdd == null) {
        break missingId;
      }

      id = R.id.carbsProText;
      AppCompatTextView carbsProText = ViewBindings.findChildViewById(rootView, id);
      if (carbsProText == null) {
        break missingId;
      }

      id = R.id.carbsProgress;
      // Assigning the result to FDProgressBar means a view with this id of another class throws
      // ClassCastException here instead of reaching the missing-id error.
      FDProgressBar carbsProgress = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgress == null) {
        break missingId;
      }

      id = R.id.consumedCals;
      AppCompatTextView consumedCals = ViewBindings.findChildViewById(rootView, id);
      if (consumedCals == null) {
        break missingId;
      }

      id = R.id.fatProText;
      AppCompatTextView fatProText = ViewBindings.findChildViewById(rootView, id);
      if (fatProText == null) {
        break missingId;
      }

      id = R.id.fatProgress;
      FDProgressBar fatProgress = ViewBindings.findChildViewById(rootView, id);
      if (fatProgress == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      // Nested ConstraintLayouts are found by id like any other child; only the root is taken by a
      // direct cast.
      ConstraintLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.mealTypeText;
      AppCompatTextView mealTypeText = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeText == null) {
        break missingId;
      }

      // The root cast sits in alphabetical position between mealTypeText and proteinProText and
      // does not update id. A root that is not a ConstraintLayout throws ClassCastException only
      // after the first twelve lookups have succeeded.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.proteinProText;
      AppCompatTextView proteinProText = ViewBindings.findChildViewById(rootView, id);
      if (proteinProText == null) {
        break missingId;
      }

      id = R.id.proteinProgress;
      FDProgressBar proteinProgress = ViewBindings.findChildViewById(rootView, id);
      if (proteinProgress == null) {
        break missingId;
      }

      // Final lookup; passing it means all fifteen children were found.
      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // rootView is cast again here, which yields the same object already held in parentLayout.
      return new CardNutritionTitleBinding((ConstraintLayout) rootView, addText, assignedCals,
          bottomSeparator, btnQuickAdd, carbsProText, carbsProgress, consumedCals, fatProText,
          fatProgress, layoutAction, layoutContainer, mealTypeText, parentLayout, proteinProText,
          proteinProgress, topSeparator);
    }
    // Example: with every view present except fatProgress, the lookups stop after fatProText
    // succeeds and id still holds R.id.fatProgress, so the name resolved here is the
    // package:id/fatProgress entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, and the missing-view case is
    // reported as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
