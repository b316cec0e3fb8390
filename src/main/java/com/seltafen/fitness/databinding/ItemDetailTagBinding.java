/*
 * Wraps the item_detail_tag layout, a ConstraintLayout root holding a CardView and a text view,
 * with typed references to both. Inflation goes through bind, which finds cvTag then tvTag by id
 * and throws on the first one missing.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class ItemDetailTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both child fields are non-null, since bind builds the object only after each lookup succeeds.
   */
  @NonNull
  public final CardView cvTag;

  @NonNull
  public final AppCompatTextView tvTag;

  private ItemDetailTagBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvTag,
      @NonNull AppCompatTextView tvTag) {
    this.rootView = rootView;
    this.cvTag = cvTag;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; parent, when given, only shapes its layout params, and
    // addView attaches it if requested.
    View root = inflater.inflate(R.layout.item_detail_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailTagBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cvTag;
      CardView cvTag = ViewBindings.findChildViewById(rootView, id);
      if (cvTag == null) {
        break missingId;
      }

      id = R.id.tvTag;
      AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root is only cast, never searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      return new ItemDetailTagBinding((ConstraintLayout) rootView, cvTag, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
