/*
 * Binds the layout_body_part_score_info layout, a ConstraintLayout root with three text views:
 * tvDescription, tvScoreValue and tvTitle. inflate creates the tree and hands its root to bind.
 * bind resolves the three ids in that order and either returns a binding with all fields set or
 * throws, naming the first missing id.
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

/**
 * Implements ViewBinding so callers can handle it generically through getRoot, which returns the
 * ConstraintLayout root.
 */
public final class LayoutBodyPartScoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvScoreValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * All three parameters share a type, so argument order alone decides which text view each field
   * holds.
   */
  private LayoutBodyPartScoreInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvScoreValue, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvScoreValue = tvScoreValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBodyPartScoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBodyPartScoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent while still
    // returning the root itself. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_body_part_score_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBodyPartScoreInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvScoreValue;
      AppCompatTextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException arises here if rootView is any View other than a ConstraintLayout.
      return new LayoutBodyPartScoreInfoBinding((ConstraintLayout) rootView, tvDescription, tvScoreValue, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
