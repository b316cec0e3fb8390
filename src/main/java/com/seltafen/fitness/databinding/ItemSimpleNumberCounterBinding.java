/*
 * Binds the item_simple_number_counter layout and exposes seven children of its ConstraintLayout
 * root: a nested ConstraintLayout, top and bottom plain Views, tvKeyName, tvCounter, and the two
 * image views ivCountMinus and ivCountPlus. The binding holds only view references; no counter
 * value or click handling lives here, so whoever uses it must read and write tvCounter's text
 * itself. Both inflate paths finish in bind, which resolves every id before constructing the
 * object.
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

/**
 * Binding for R.layout.item_simple_number_counter.
 */
public final class ItemSimpleNumberCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found among the root's descendants; it is distinct from the rootView
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView tvKeyName;

  @NonNull
  public final AppCompatImageView ivCountMinus;

  @NonNull
  public final AppCompatTextView tvCounter;

  @NonNull
  public final AppCompatImageView ivCountPlus;

  @NonNull
  public final View bottomView;

  private ItemSimpleNumberCounterBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout parentLayout, @NonNull View topView, @NonNull AppCompatTextView tvKeyName, @NonNull AppCompatImageView ivCountMinus, @NonNull AppCompatTextView tvCounter, @NonNull AppCompatImageView ivCountPlus, @NonNull View bottomView) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.topView = topView;
    this.tvKeyName = tvKeyName;
    this.ivCountMinus = ivCountMinus;
    this.tvCounter = tvCounter;
    this.ivCountPlus = ivCountPlus;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleNumberCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleNumberCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params, with attachToRoot false, keeps the returned View the
    // item root. Attaching is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_number_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleNumberCounterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from parentLayout to bottomView and stop at the first miss. id is set before
    // each lookup, so the exception names that view; for example, it names tvCounter if the first
    // four were found.
    missingId: {
      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvKeyName;
      AppCompatTextView tvKeyName = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyName == null) {
        break missingId;
      }

      id = R.id.ivCountMinus;
      AppCompatImageView ivCountMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivCountMinus == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      AppCompatTextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.ivCountPlus;
      AppCompatImageView ivCountPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivCountPlus == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Argument order must match the parameter list exactly. Pairs share a type (two image views,
      // two text views, topView and bottomView), so a swap would compile yet bind the wrong views.
      return new ItemSimpleNumberCounterBinding((ConstraintLayout) rootView, parentLayout, topView, tvKeyName, ivCountMinus, tvCounter, ivCountPlus, bottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
