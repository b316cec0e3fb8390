/*
 * Binds the item_user_profile_header layout, a ConstraintLayout root with two text views,
 * tvPlanDuration and tvPlanDateRange. Callers inflate the layout or bind an existing root. bind
 * resolves both ids and stops at the first missing one; otherwise it builds an instance whose
 * fields are final and non-null.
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
 * View binding for item_user_profile_header.
 */
public final class ItemUserProfileHeaderBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>tvPlanDuration</code> */
  @NonNull
  public final AppCompatTextView tvPlanDuration;

  /** References the view with id <code>tvPlanDateRange</code> */
  @NonNull
  public final AppCompatTextView tvPlanDateRange;

  /**
   * tvPlanDuration and tvPlanDateRange have the same type, so their argument order is the only
   * thing keeping each field tied to the right view.
   */
  private ItemUserProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvPlanDuration, @NonNull AppCompatTextView tvPlanDateRange) {
    this.rootView = rootView;
    this.tvPlanDuration = tvPlanDuration;
    this.tvPlanDateRange = tvPlanDateRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it pointing at the absent view; for
      // example, it points at tvPlanDateRange when only tvPlanDuration exists.
      id = R.id.tvPlanDuration;
      AppCompatTextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tvPlanDateRange;
      AppCompatTextView tvPlanDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDateRange == null) {
        break missingId;
      }

      return new ItemUserProfileHeaderBinding((ConstraintLayout) rootView, tvPlanDuration, tvPlanDateRange);
    }
    // getResourceName turns the int id into its resource name for the message, and throws
    // Resources.NotFoundException if rootView's resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
