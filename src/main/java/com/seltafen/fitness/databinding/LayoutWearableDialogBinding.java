/*
 * Gives typed access to the views of the layout_wearable_dialog layout: a MaterialCardView, two
 * FDButton actions, a description and a title text, and an image. The two inflate overloads build
 * the view tree and pass its root to bind. bind can also be called on its own with a root that was
 * inflated elsewhere. It looks up all six required children by id and creates the immutable
 * binding only when every one of them is found; otherwise it throws and names the first missing
 * id.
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
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.views.FDButton;

public final class LayoutWearableDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FDButton cta1;

  @NonNull
  public final FDButton cta2;

  @NonNull
  public final AppCompatTextView descTv;

  @NonNull
  public final AppCompatImageView ivWearable;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LayoutWearableDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView, @NonNull FDButton cta1, @NonNull FDButton cta2, @NonNull AppCompatTextView descTv, @NonNull AppCompatImageView ivWearable, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.descTv = descTv;
    this.ivWearable = ivWearable;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWearableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to resolve the root's layout_*
    // attributes against, and the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWearableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the root itself; parent only supplies
    // layout params. Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.layout_wearable_dialog, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The root is added before bind runs, so if bind then throws, the root stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWearableDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it is exactly the id of the view
    // that was not found.
    int id;
    // Any break leaves this labelled block early, skips the return and falls through to the
    // exception below.
    missingId: {
      id = R.id.cardView;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // nothing matches. The result is cast to the declared type, so a view of another class
      // carrying this id fails with ClassCastException rather than taking the missing-id path.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cta1;
      FDButton cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2;
      FDButton cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      id = R.id.descTv;
      AppCompatTextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.ivWearable;
      AppCompatImageView ivWearable = ViewBindings.findChildViewById(rootView, id);
      if (ivWearable == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast of the root runs only after all six children were found. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutWearableDialogBinding((ConstraintLayout) rootView, cardView, cta1, cta2, descTv, ivWearable, titleText);
    }
    // getResourceName returns the package:type/entry form, so for example a missing cta2 yields a
    // message ending in id/cta2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
