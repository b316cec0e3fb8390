/*
 * Binds activity_video_call, whose LinearLayout root must contain an FDButton btnEndCall and an
 * AppCompatTextView tvRoom. Callers inflate through either overload or bind an existing view. On
 * every path, bind is the single check that finds both children or throws a NullPointerException
 * naming the first one absent.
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
import com.seltafen.fitness.views.FDButton;

import com.seltafen.fitness.R;

public final class ActivityVideoCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDButton btnEndCall;

  @NonNull
  public final AppCompatTextView tvRoom;

  /**
   * Stores references only. No listeners or text are set; that is left to whoever holds the
   * binding.
   */
  private ActivityVideoCallBinding(@NonNull LinearLayout rootView, @NonNull FDButton btnEndCall, @NonNull AppCompatTextView tvRoom) {
    this.rootView = rootView;
    this.btnEndCall = btnEndCall;
    this.tvRoom = tvRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the null-parent overload always
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEndCall;
      FDButton btnEndCall = ViewBindings.findChildViewById(rootView, id);
      if (btnEndCall == null) {
        break missingId;
      }

      id = R.id.tvRoom;
      // The view is typed as an AppCompatTextView by inference from the assignment, so a view with
      // id tvRoom of another type throws a ClassCastException here.
      AppCompatTextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      return new ActivityVideoCallBinding((LinearLayout) rootView, btnEndCall, tvRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
