/*
 * Gives the nutrition overview cell typed, non-null access to the 22 child views of the
 * cell_nutrition_overview layout and to the root itself. Control enters through either inflate
 * method or directly through bind: inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, then hands the root to bind. bind looks up each child by id in a
 * fixed order and calls the private constructor only after every lookup succeeded, so a returned
 * binding never holds a null field. If any id is absent, or the root is not a ConstraintLayout,
 * bind throws and no partial binding is returned.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * Each field is assigned once in the constructor and refers to a view inside the tree that getRoot
 * returns, so reading a field and searching that tree for the same id reach the same view.
 */
public final class CellNutritionOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space anchor;

  @NonNull
  public final AppCompatTextView caloriesNotation;

  /**
   * The four progress fields, calsProgress, carbsProgress, fatProgress and proteinProgress, share
   * the FDProgressBar type, so code that fills them can treat them alike.
   */
  @NonNull
  public final FDProgressBar calsProgress;

  /**
   * The carbs, fat and protein groups each have one progress bar and four text views ending in
   * Text, MaxText, ProText and Notation; the carbs text field is named carbText, not carbsText, so
   * mind the spelling when looking it up.
   */
  @NonNull
  public final AppCompatTextView carbText;

  @NonNull
  public final AppCompatTextView carbsMaxText;

  @NonNull
  public final AppCompatTextView carbsNotation;

  @NonNull
  public final AppCompatTextView carbsProText;

  @NonNull
  public final FDProgressBar carbsProgress;

  @NonNull
  public final AppCompatTextView fatMaxText;

  @NonNull
  public final AppCompatTextView fatNotation;

  @NonNull
  public final AppCompatTextView fatProText;

  @NonNull
  public final FDProgressBar fatProgress;

  @NonNull
  public final AppCompatTextView fatText;

  /**
   * Not found by id: bind fills it with the root view itself, so parentLayout == getRoot() always
   * holds.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatTextView proteinMaxText;

  @NonNull
  public final AppCompatTextView proteinNotation;

  @NonNull
  public final AppCompatTextView proteinProText;

  @NonNull
  public final FDProgressBar proteinProgress;

  @NonNull
  public final AppCompatTextView proteinText;

  /**
   * topView is a ConstraintLayout below the root, found by its own id, unlike parentLayout which
   * is the root.
   */
  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final AppCompatTextView tvCalories;

  @NonNull
  public final AppCompatTextView tvCaloriesLeft;

  @NonNull
  public final AppCompatTextView tvMaxCalories;

  /**
   * Private so that bind is the only way to build an instance, after it has checked every view;
   * the parameters follow the field order.
   */
  private CellNutritionOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull Space anchor,
      @NonNull AppCompatTextView caloriesNotation, @NonNull FDProgressBar calsProgress,
      @NonNull AppCompatTextView carbText, @NonNull AppCompatTextView carbsMaxText,
      @NonNull AppCompatTextView carbsNotation, @NonNull AppCompatTextView carbsProText,
      @NonNull FDProgressBar carbsProgress, @NonNull AppCompatTextView fatMaxText,
      @NonNull AppCompatTextView fatNotation, @NonNull AppCompatTextView fatProText,
      @NonNull FDProgressBar fatProgress, @NonNull AppCompatTextView fatText,
      @NonNull ConstraintLayout parentLayout, @NonNull AppCompatTextView proteinMaxText,
      @NonNull AppCompatTextView proteinNotation, @NonNull AppCompatTextView proteinProText,
      @NonNull FDProgressBar proteinProgress, @NonNull AppCompatTextView proteinText,
      @NonNull ConstraintLayout topView, @NonNull AppCompatTextView tvCalories,
      @NonNull AppCompatTextView tvCaloriesLeft, @NonNull AppCompatTextView tvMaxCalories) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.caloriesNotation = caloriesNotation;
    this.calsProgress = calsProgress;
    this.carbText = carbText;
    this.carbsMaxText = carbsMaxText;
    this.carbsNotation = carbsNotation;
    this.carbsProText = carbsProText;
    this.carbsProgress = carbsProgress;
    this.fatMaxText = fatMaxText;
    this.fatNotation = fatNotation;
    this.fatProText = fatProText;
    this.fatProgress = fatProgress;
    this.fatText = fatText;
    this.parentLayout = parentLayout;
    this.proteinMaxText = proteinMaxText;
    this.proteinNotation = proteinNotation;
    this.proteinProText = proteinProText;
    this.proteinProgress = proteinProgress;
    this.proteinText = proteinText;
    this.topView = topView;
    this.tvCalories = tvCalories;
    this.tvCaloriesLeft = tvCaloriesLeft;
    this.tvMaxCalories = tvMaxCalories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNutritionOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to create layout params from, so the root's
    // layout attributes are not applied; use the three-argument form when the target parent is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNutritionOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attachToRoot stays false; the actual adding happens below, and only on request.
    View root = inflater.inflate(R.layout.cell_nutrition_overview, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly and a
      // null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; that root must be a ConstraintLayout and contain
   * every id looked up below, or this method throws.
   */
  @NonNull
  public static CellNutritionOverviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // A break jumps past the return to the error code with id still holding the failed lookup, for
    // example if carbsMaxText is absent, id is R.id.carbsMaxText and the fifteen lookups after it
    // never run.
    missingId: {
      // id must be set before each lookup for the error to name the right view; a new lookup added
      // without its own id assignment would report the previous view instead.
      id = R.id.anchor;
      Space anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.caloriesNotation;
      AppCompatTextView caloriesNotation = ViewBindings.findChildViewById(rootView, id);
      if (caloriesNotation == null) {
        break missingId;
      }

      id = R.id.calsProgress;
      FDProgressBar calsProgress = ViewBindings.findChildViewById(rootView, id);
      if (calsProgress == null) {
        break missingId;
      }

      id = R.id.carbText;
      AppCompatTextView carbText = ViewBindings.findChildViewById(rootView, id);
      if (carbText == null) {
        break missingId;
      }

      id = R.id.carbsMaxText;
      AppCompatTextView carbsMaxText = ViewBindings.findChildViewById(rootView, id);
      if (carbsMaxText == null) {
        break missingId;
      }

      id = R.id.carbsNotation;
      AppCompatTextView carbsNotation = ViewBindings.findChildViewById(rootView, id);
      if (carbsNotation == null) {
        break missingId;
      }

      id = R.id.carbsProText;
      AppCompatTextView carbsProText = ViewBindings.findChildViewById(rootView, id);
      if (carbsProText == null) {
        break missingId;
      }

      id = R.id.carbsProgress;
      FDProgressBar carbsProgress = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgress == null) {
        break missingId;
      }

      id = R.id.fatMaxText;
      AppCompatTextView fatMaxText = ViewBindings.findChildViewById(rootView, id);
      if (fatMaxText == null) {
        break missingId;
      }

      id = R.id.fatNotation;
      AppCompatTextView fatNotation = ViewBindings.findChildViewById(rootView, id);
      if (fatNotation == null) {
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

      id = R.id.fatText;
      AppCompatTextView fatText = ViewBindings.findChildViewById(rootView, id);
      if (fatText == null) {
        break missingId;
      }

      // No lookup is done here; the cast takes the root itself and throws ClassCastException if
      // the root is some other view type.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.proteinMaxText;
      AppCompatTextView proteinMaxText = ViewBindings.findChildViewById(rootView, id);
      if (proteinMaxText == null) {
        break missingId;
      }

      id = R.id.proteinNotation;
      AppCompatTextView proteinNotation = ViewBindings.findChildViewById(rootView, id);
      if (proteinNotation == null) {
        break missingId;
      }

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

      id = R.id.proteinText;
      AppCompatTextView proteinText = ViewBindings.findChildViewById(rootView, id);
      if (proteinText == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      AppCompatTextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesLeft;
      AppCompatTextView tvCaloriesLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesLeft == null) {
        break missingId;
      }

      id = R.id.tvMaxCalories;
      AppCompatTextView tvMaxCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCalories == null) {
        break missingId;
      }

      // Reaching this line means all 22 looked-up views are non-null; the root is cast again for
      // the private rootView field.
      return new CellNutritionOverviewBinding((ConstraintLayout) rootView, anchor, caloriesNotation,
          calsProgress, carbText, carbsMaxText, carbsNotation, carbsProText, carbsProgress,
          fatMaxText, fatNotation, fatProText, fatProgress, fatText, parentLayout, proteinMaxText,
          proteinNotation, proteinProText, proteinProgress, proteinText, topView, tvCalories,
          tvCaloriesLeft, tvMaxCalories);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since the block stops at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
