/*
 * Gives typed access to the schedule-detail exit row, whose children are a custom FDButton, a
 * separator and an info text. inflate builds the view and then hands it to bind. bind checks btn,
 * separator and tvInfo in order and either returns a complete instance or throws for the first
 * missing one.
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
import com.seltafen.fitness.views.FDButton;

public final class ItemScheduleDetailExitScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btn;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * The constructor is private, so every instance comes from bind with all fields non-null.
   */
  private ItemScheduleDetailExitScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton btn, @NonNull ConstraintLayout layoutParent, @NonNull View separator,
      @NonNull AppCompatTextView tvInfo) {
    this.rootView = rootView;
    this.btn = btn;
    this.layoutParent = layoutParent;
    this.separator = separator;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleDetailExitScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleDetailExitScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false returns the layout's own root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_schedule_detail_exit_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleDetailExitScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      // The lookup's generic return is cast to FDButton on assignment. A view with this id but of
      // another class fails with ClassCastException instead of the missing-view error.
      FDButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // The root is reused as layoutParent rather than searched for, so the two fields refer to
      // the same object.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new ItemScheduleDetailExitScheduleBinding((ConstraintLayout) rootView, btn,
          layoutParent, separator, tvInfo);
    }
    // id holds the last lookup tried, so the message names the exact view that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
