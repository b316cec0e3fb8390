/*
 * Gives typed access to one row of a chat group list: a group image, the group name, the last
 * message, a timestamp and an unread count. Both inflate overloads inflate cell_chat_group_brief
 * and delegate to bind, which is also usable on a recycled or externally inflated root. bind
 * resolves the five children in order, returns the binding only when all are present, and
 * otherwise throws with the first absent id's resource name.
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
 * All five child fields are final and non-null, so a holder can keep the binding and set row
 * content repeatedly without new lookups.
 */
public final class CellChatGroupBriefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupImage;

  @NonNull
  public final AppCompatTextView tvGroupName;

  @NonNull
  public final AppCompatTextView tvLastMessage;

  @NonNull
  public final AppCompatTextView tvTimestamp;

  @NonNull
  public final AppCompatTextView tvUnreadCount;

  private CellChatGroupBriefBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivGroupImage, @NonNull AppCompatTextView tvGroupName, @NonNull AppCompatTextView tvLastMessage, @NonNull AppCompatTextView tvTimestamp, @NonNull AppCompatTextView tvUnreadCount) {
    this.rootView = rootView;
    this.ivGroupImage = ivGroupImage;
    this.tvGroupName = tvGroupName;
    this.tvLastMessage = tvLastMessage;
    this.tvTimestamp = tvTimestamp;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChatGroupBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChatGroupBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call returns the row root rather than the parent because attach is false, which
    // is what bind must receive. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_chat_group_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChatGroupBriefBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent id, so a layout lacking both tvTimestamp and tvUnreadCount
    // reports only tvTimestamp.
    missingId: {
      id = R.id.ivGroupImage;
      AppCompatImageView ivGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupImage == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      AppCompatTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      AppCompatTextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      AppCompatTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      AppCompatTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup succeeds. A mismatched
      // root class therefore shows up as ClassCastException, not as the missing-view error.
      return new CellChatGroupBriefBinding((ConstraintLayout) rootView, ivGroupImage, tvGroupName, tvLastMessage, tvTimestamp, tvUnreadCount);
    }
    // The failing id is translated to its resource name so that the message names the view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
