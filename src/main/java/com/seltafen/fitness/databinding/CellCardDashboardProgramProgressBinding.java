/*
 * Binds the program-progress dashboard card, whose MaterialCardView root holds a CircleProgressbar
 * and a set of text views, to typed fields. inflate builds the tree from
 * cell_card_dashboard_program_progress, optionally adds it to a parent, and calls bind. bind looks
 * up each required child in order inside a labeled block and builds the binding through the
 * private constructor. The root card is exposed twice: through getRoot and through the public
 * rootView field, both set from the same object. A missing child ends in a NullPointerException
 * naming the first absent id.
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
import com.seltafen.fitness.ui.CircleProgressbar;
import com.google.android.material.card.MaterialCardView;

public final class CellCardDashboardProgramProgressBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView_;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final CircleProgressbar cpProgramProgress;

  /**
   * Not a child lookup. bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final AppCompatTextView tvProgressPercent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue1;

  @NonNull
  public final AppCompatTextView tvValue1Name;

  @NonNull
  public final AppCompatTextView tvValue2;

  @NonNull
  public final AppCompatTextView tvValue2Name;

  @NonNull
  public final AppCompatTextView tvValue3;

  @NonNull
  public final AppCompatTextView tvValue3Name;

  /**
   * rootView and rootView2 arrive as the same instance from bind. Changing one call site without
   * the other would make getRoot and the public field diverge.
   */
  private CellCardDashboardProgramProgressBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull CircleProgressbar cpProgramProgress,
      @NonNull MaterialCardView rootView2, @NonNull AppCompatTextView tvDetail,
      @NonNull AppCompatTextView tvProgressPercent, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvValue1, @NonNull AppCompatTextView tvValue1Name,
      @NonNull AppCompatTextView tvValue2, @NonNull AppCompatTextView tvValue2Name,
      @NonNull AppCompatTextView tvValue3, @NonNull AppCompatTextView tvValue3Name) {
    this.rootView_ = rootView;
    this.cardContainer = cardContainer;
    this.cpProgramProgress = cpProgramProgress;
    this.rootView = rootView2;
    this.tvDetail = tvDetail;
    this.tvProgressPercent = tvProgressPercent;
    this.tvTitle = tvTitle;
    this.tvValue1 = tvValue1;
    this.tvValue1Name = tvValue1Name;
    this.tvValue2 = tvValue2;
    this.tvValue2Name = tvValue2Name;
    this.tvValue3 = tvValue3;
    this.tvValue3Name = tvValue3Name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView_;
  }

  @NonNull
  public static CellCardDashboardProgramProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's root are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCardDashboardProgramProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at the addView below.
    View root = inflater.inflate(R.layout.cell_card_dashboard_program_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCardDashboardProgramProgressBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Checks follow field order, so with both tvTitle and tvValue1 absent the error names
      // tvTitle.
      id = R.id.cardContainer;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.cpProgramProgress;
      // Must be a CircleProgressbar. A view of another class with this id throws
      // ClassCastException on assignment.
      CircleProgressbar cpProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpProgramProgress == null) {
        break missingId;
      }

      // This cast comes after the first two lookups. A root that is not a MaterialCardView throws
      // ClassCastException here only if cardContainer and cpProgramProgress were both found.
      // Otherwise the missing-view error is raised first.
      MaterialCardView rootView2 = (MaterialCardView) rootView;

      id = R.id.tvDetail;
      AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      AppCompatTextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue1;
      AppCompatTextView tvValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue1 == null) {
        break missingId;
      }

      id = R.id.tvValue1Name;
      AppCompatTextView tvValue1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvValue1Name == null) {
        break missingId;
      }

      id = R.id.tvValue2;
      AppCompatTextView tvValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue2 == null) {
        break missingId;
      }

      id = R.id.tvValue2Name;
      AppCompatTextView tvValue2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvValue2Name == null) {
        break missingId;
      }

      id = R.id.tvValue3;
      AppCompatTextView tvValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue3 == null) {
        break missingId;
      }

      id = R.id.tvValue3Name;
      AppCompatTextView tvValue3Name = ViewBindings.findChildViewById(rootView, id);
      if (tvValue3Name == null) {
        break missingId;
      }

      // The root is cast again. It already passed the cast above, so this cannot fail at this
      // point.
      return new CellCardDashboardProgramProgressBinding((MaterialCardView) rootView,
          cardContainer, cpProgramProgress, rootView2, tvDetail, tvProgressPercent, tvTitle,
          tvValue1, tvValue1Name, tvValue2, tvValue2Name, tvValue3, tvValue3Name);
    }
    // Reached only through a break, because the block ends in a return. id holds the last resource
    // tried, which is the one that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
