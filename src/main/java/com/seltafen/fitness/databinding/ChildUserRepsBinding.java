/*
 * Binds the child_user_reps layout, a ConstraintLayout root with three text views: altName,
 * setsValue and tvRepsValue. The inflate overloads create the view and delegate to bind, and bind
 * may also wrap a root inflated elsewhere. bind looks up the three ids in order and throws on the
 * first that is missing, so the binding is returned only with every field non-null.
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
 * Each instance is immutable: the constructor is private and only bind creates one, after every
 * child has been found.
 */
public final class ChildUserRepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView altName;

  @NonNull
  public final AppCompatTextView setsValue;

  @NonNull
  public final AppCompatTextView tvRepsValue;

  private ChildUserRepsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView altName, @NonNull AppCompatTextView setsValue, @NonNull AppCompatTextView tvRepsValue) {
    this.rootView = rootView;
    this.altName = altName;
    this.setsValue = setsValue;
    this.tvRepsValue = tvRepsValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildUserRepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildUserRepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root, not parent, which bind needs. When
    // attachToParent is true, the row is added with addView afterwards, and that call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.child_user_reps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildUserRepsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run altName, setsValue, tvRepsValue; id keeps the current one, so a missing
    // setsValue is reported even if tvRepsValue is also missing.
    missingId: {
      id = R.id.altName;
      AppCompatTextView altName = ViewBindings.findChildViewById(rootView, id);
      if (altName == null) {
        break missingId;
      }

      id = R.id.setsValue;
      AppCompatTextView setsValue = ViewBindings.findChildViewById(rootView, id);
      if (setsValue == null) {
        break missingId;
      }

      id = R.id.tvRepsValue;
      AppCompatTextView tvRepsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsValue == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a ConstraintLayout for
      // the cast to pass.
      return new ChildUserRepsBinding((ConstraintLayout) rootView, altName, setsValue, tvRepsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
