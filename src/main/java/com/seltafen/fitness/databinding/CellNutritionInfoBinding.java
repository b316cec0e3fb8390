/*
 * Binds the nutrition info cell, resolving twenty-eight children by id and taking the root itself
 * as layoutParent, for twenty-nine public fields. Both inflate overloads inflate the layout
 * without attaching it and then pass the root to bind. bind walks the ids in a fixed order and
 * throws as soon as one is missing, naming that id. The carbs, fat and protein views follow one
 * repeated pattern, and the serving views sit alongside a ConstraintLayout Group. Callers must
 * finish bind before touching any field, and after that every field is non-null.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.CircleProgressbar;

public final class CellNutritionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bulletTv;

  @NonNull
  public final AppCompatTextView caloriesNotationTv;

  @NonNull
  public final AppCompatTextView caloriesTv;

  /**
   * The carbs, fat and protein blocks each carry the same six views: percentage text,
   * CircleProgressbar, title text, weight container LinearLayout, weight text and notation text.
   * Code that fills one block can be mirrored for the others by swapping the prefix.
   */
  @NonNull
  public final AppCompatTextView carbsPercentageTv;

  /**
   * Typed as the app's CircleProgressbar, so the view at this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleProgressbar carbsProgress;

  @NonNull
  public final AppCompatTextView carbsTitleTv;

  @NonNull
  public final LinearLayout carbsWtContainer;

  @NonNull
  public final AppCompatTextView carbsWtNotationTv;

  @NonNull
  public final AppCompatTextView carbsWtTv;

  /**
   * The field name is camel case but the resource id is cl_serving, so renaming either side must
   * keep the R.id.cl_serving lookup in bind in step.
   */
  @NonNull
  public final ConstraintLayout clServing;

  @NonNull
  public final AppCompatTextView fatPercentageTv;

  @NonNull
  public final CircleProgressbar fatProgress;

  @NonNull
  public final AppCompatTextView fatTitleTv;

  @NonNull
  public final LinearLayout fatWtContainer;

  @NonNull
  public final AppCompatTextView fatWtNotationTv;

  @NonNull
  public final AppCompatTextView fatWtTv;

  /**
   * Not a child view: bind assigns the root itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final AppCompatTextView proteinPercentageTv;

  @NonNull
  public final CircleProgressbar proteinProgress;

  @NonNull
  public final AppCompatTextView proteinTitleTv;

  @NonNull
  public final LinearLayout proteinWtContainer;

  @NonNull
  public final AppCompatTextView proteinWtNotationTv;

  @NonNull
  public final AppCompatTextView proteinWtTv;

  /**
   * A ConstraintLayout Group is a helper that sets visibility on the views it references rather
   * than a drawn container, so changing its visibility changes all those views together.
   */
  @NonNull
  public final Group servingGroup;

  @NonNull
  public final AppCompatTextView servingNotationTv;

  @NonNull
  public final AppCompatTextView servingSizeTv;

  @NonNull
  public final AppCompatTextView servingTv;

  @NonNull
  public final AppCompatTextView sizeNotationTv;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameter order must match the call at the end of bind. Most neighbouring parameters share the
   * AppCompatTextView type, so a swapped argument would still compile but bind the wrong view.
   */
  private CellNutritionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bulletTv, @NonNull AppCompatTextView caloriesNotationTv,
      @NonNull AppCompatTextView caloriesTv, @NonNull AppCompatTextView carbsPercentageTv,
      @NonNull CircleProgressbar carbsProgress, @NonNull AppCompatTextView carbsTitleTv,
      @NonNull LinearLayout carbsWtContainer, @NonNull AppCompatTextView carbsWtNotationTv,
      @NonNull AppCompatTextView carbsWtTv, @NonNull ConstraintLayout clServing,
      @NonNull AppCompatTextView fatPercentageTv, @NonNull CircleProgressbar fatProgress,
      @NonNull AppCompatTextView fatTitleTv, @NonNull LinearLayout fatWtContainer,
      @NonNull AppCompatTextView fatWtNotationTv, @NonNull AppCompatTextView fatWtTv,
      @NonNull ConstraintLayout layoutParent, @NonNull AppCompatTextView proteinPercentageTv,
      @NonNull CircleProgressbar proteinProgress, @NonNull AppCompatTextView proteinTitleTv,
      @NonNull LinearLayout proteinWtContainer, @NonNull AppCompatTextView proteinWtNotationTv,
      @NonNull AppCompatTextView proteinWtTv, @NonNull Group servingGroup,
      @NonNull AppCompatTextView servingNotationTv, @NonNull AppCompatTextView servingSizeTv,
      @NonNull AppCompatTextView servingTv, @NonNull AppCompatTextView sizeNotationTv,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bulletTv = bulletTv;
    this.caloriesNotationTv = caloriesNotationTv;
    this.caloriesTv = caloriesTv;
    this.carbsPercentageTv = carbsPercentageTv;
    this.carbsProgress = carbsProgress;
    this.carbsTitleTv = carbsTitleTv;
    this.carbsWtContainer = carbsWtContainer;
    this.carbsWtNotationTv = carbsWtNotationTv;
    this.carbsWtTv = carbsWtTv;
    this.clServing = clServing;
    this.fatPercentageTv = fatPercentageTv;
    this.fatProgress = fatProgress;
    this.fatTitleTv = fatTitleTv;
    this.fatWtContainer = fatWtContainer;
    this.fatWtNotationTv = fatWtNotationTv;
    this.fatWtTv = fatWtTv;
    this.layoutParent = layoutParent;
    this.proteinPercentageTv = proteinPercentageTv;
    this.proteinProgress = proteinProgress;
    this.proteinTitleTv = proteinTitleTv;
    this.proteinWtContainer = proteinWtContainer;
    this.proteinWtNotationTv = proteinWtNotationTv;
    this.proteinWtTv = proteinWtTv;
    this.servingGroup = servingGroup;
    this.servingNotationTv = servingNotationTv;
    this.servingSizeTv = servingSizeTv;
    this.servingTv = servingTv;
    this.sizeNotationTv = sizeNotationTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNutritionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and added afterwards, so when
   * attachToParent is false, parent only supplies layout parameters. When it is true, parent must
   * be non-null or addView throws.
   */
  @NonNull
  public static CellNutritionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_nutrition_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, and the exception reports only the first failure. For
   * example, if carbsProgress and fatProgress are both absent, the break happens with id equal to
   * R.id.carbsProgress, and fatProgress is never checked.
   */
  @NonNull
  public static CellNutritionInfoBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, for the error message.
    int id;
    // Each break leaves the labelled block, skips the return and falls through to the throw below
    // with id set to the view that was not found.
    missingId: {
      id = R.id.bulletTv;
      AppCompatTextView bulletTv = ViewBindings.findChildViewById(rootView, id);
      if (bulletTv == null) {
        break missingId;
      }

      id = R.id.caloriesNotationTv;
      AppCompatTextView caloriesNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (caloriesNotationTv == null) {
        break missingId;
      }

      id = R.id.caloriesTv;
      AppCompatTextView caloriesTv = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTv == null) {
        break missingId;
      }

      id = R.id.carbsPercentageTv;
      AppCompatTextView carbsPercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (carbsPercentageTv == null) {
        break missingId;
      }

      id = R.id.carbsProgress;
      CircleProgressbar carbsProgress = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgress == null) {
        break missingId;
      }

      id = R.id.carbsTitleTv;
      AppCompatTextView carbsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carbsTitleTv == null) {
        break missingId;
      }

      id = R.id.carbsWtContainer;
      LinearLayout carbsWtContainer = ViewBindings.findChildViewById(rootView, id);
      if (carbsWtContainer == null) {
        break missingId;
      }

      id = R.id.carbsWtNotationTv;
      AppCompatTextView carbsWtNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (carbsWtNotationTv == null) {
        break missingId;
      }

      id = R.id.carbsWtTv;
      AppCompatTextView carbsWtTv = ViewBindings.findChildViewById(rootView, id);
      if (carbsWtTv == null) {
        break missingId;
      }

      // This lookup uses R.id.cl_serving, the one snake-case id in the layout, while the local
      // variable and field use clServing.
      id = R.id.cl_serving;
      ConstraintLayout clServing = ViewBindings.findChildViewById(rootView, id);
      if (clServing == null) {
        break missingId;
      }

      id = R.id.fatPercentageTv;
      AppCompatTextView fatPercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (fatPercentageTv == null) {
        break missingId;
      }

      id = R.id.fatProgress;
      CircleProgressbar fatProgress = ViewBindings.findChildViewById(rootView, id);
      if (fatProgress == null) {
        break missingId;
      }

      id = R.id.fatTitleTv;
      AppCompatTextView fatTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (fatTitleTv == null) {
        break missingId;
      }

      id = R.id.fatWtContainer;
      LinearLayout fatWtContainer = ViewBindings.findChildViewById(rootView, id);
      if (fatWtContainer == null) {
        break missingId;
      }

      id = R.id.fatWtNotationTv;
      AppCompatTextView fatWtNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (fatWtNotationTv == null) {
        break missingId;
      }

      id = R.id.fatWtTv;
      AppCompatTextView fatWtTv = ViewBindings.findChildViewById(rootView, id);
      if (fatWtTv == null) {
        break missingId;
      }

      // layoutParent needs no lookup, so id still holds R.id.fatWtTv, which was already found. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.proteinPercentageTv;
      AppCompatTextView proteinPercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (proteinPercentageTv == null) {
        break missingId;
      }

      id = R.id.proteinProgress;
      CircleProgressbar proteinProgress = ViewBindings.findChildViewById(rootView, id);
      if (proteinProgress == null) {
        break missingId;
      }

      id = R.id.proteinTitleTv;
      AppCompatTextView proteinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (proteinTitleTv == null) {
        break missingId;
      }

      id = R.id.proteinWtContainer;
      LinearLayout proteinWtContainer = ViewBindings.findChildViewById(rootView, id);
      if (proteinWtContainer == null) {
        break missingId;
      }

      id = R.id.proteinWtNotationTv;
      AppCompatTextView proteinWtNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (proteinWtNotationTv == null) {
        break missingId;
      }

      id = R.id.proteinWtTv;
      AppCompatTextView proteinWtTv = ViewBindings.findChildViewById(rootView, id);
      if (proteinWtTv == null) {
        break missingId;
      }

      id = R.id.servingGroup;
      // The Group is resolved and required like any drawn child, so a layout without servingGroup
      // fails bind even though the Group draws nothing.
      Group servingGroup = ViewBindings.findChildViewById(rootView, id);
      if (servingGroup == null) {
        break missingId;
      }

      id = R.id.servingNotationTv;
      AppCompatTextView servingNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (servingNotationTv == null) {
        break missingId;
      }

      id = R.id.servingSizeTv;
      AppCompatTextView servingSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (servingSizeTv == null) {
        break missingId;
      }

      id = R.id.servingTv;
      AppCompatTextView servingTv = ViewBindings.findChildViewById(rootView, id);
      if (servingTv == null) {
        break missingId;
      }

      id = R.id.sizeNotationTv;
      AppCompatTextView sizeNotationTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeNotationTv == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-eight lookups succeed, so every field of the new binding is
      // non-null.
      return new CellNutritionInfoBinding((ConstraintLayout) rootView, bulletTv,
          caloriesNotationTv, caloriesTv, carbsPercentageTv, carbsProgress, carbsTitleTv,
          carbsWtContainer, carbsWtNotationTv, carbsWtTv, clServing, fatPercentageTv, fatProgress,
          fatTitleTv, fatWtContainer, fatWtNotationTv, fatWtTv, layoutParent, proteinPercentageTv,
          proteinProgress, proteinTitleTv, proteinWtContainer, proteinWtNotationTv, proteinWtTv,
          servingGroup, servingNotationTv, servingSizeTv, servingTv, sizeNotationTv, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
