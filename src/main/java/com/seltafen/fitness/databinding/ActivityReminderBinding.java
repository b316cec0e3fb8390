/*
 * Binds activity_reminder: a LinearLayout root holding a required AppCompatTextView tvTitle and a
 * required LinearLayout llReminders. Both inflate overloads build the tree detached and attach it
 * only when asked. They then pass the root to bind, which returns a binding only when both
 * children resolve.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.activity_reminder.
 */
public final class ActivityReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * A separate view from rootView even though both are LinearLayouts; the root is reached only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout llReminders;

  private ActivityReminderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout llReminders) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.llReminders = llReminders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reminder, parent, false);
    if (attachToParent) {
      // Added after inflation, so the returned root is the layout's own view whichever path is
      // taken.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvTitle is searched first, so when both ids are absent the error names tvTitle.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.llReminders;
      LinearLayout llReminders = ViewBindings.findChildViewById(rootView, id);
      if (llReminders == null) {
        break missingId;
      }

      // The cast to LinearLayout succeeds only if the layout's root is one. Otherwise a
      // ClassCastException follows the successful lookups.
      return new ActivityReminderBinding((LinearLayout) rootView, tvTitle, llReminders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
