/*
 * Binds the sticky notification layout: an icon, a title, a subtitle and a close icon in a
 * ConstraintLayout root. bind finds the four children by their underscore ids, such as
 * iv_sticky_icon, and throws naming the first one absent. inflate builds the tree and returns
 * whatever bind produces.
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

public final class LayoutStickyNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickyIcon;

  @NonNull
  public final AppCompatTextView tvStickyTitle;

  @NonNull
  public final AppCompatTextView tvStickySubTitle;

  /**
   * The close control is an image view, and bind requires it like the other three.
   */
  @NonNull
  public final AppCompatImageView ivStickyClose;

  private LayoutStickyNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivStickyIcon, @NonNull AppCompatTextView tvStickyTitle, @NonNull AppCompatTextView tvStickySubTitle, @NonNull AppCompatImageView ivStickyClose) {
    this.rootView = rootView;
    this.ivStickyIcon = ivStickyIcon;
    this.tvStickyTitle = tvStickyTitle;
    this.tvStickySubTitle = tvStickySubTitle;
    this.ivStickyClose = ivStickyClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickyNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the value returned is always this layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.layout_sticky_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickyNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The search order is icon, title, subtitle, close. Each step sets id before the search, so if
    // both title and close are missing, the break leaves id at tv_sticky_title and that name goes
    // into the message.
    missingId: {
      id = R.id.iv_sticky_icon;
      AppCompatImageView ivStickyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStickyIcon == null) {
        break missingId;
      }

      id = R.id.tv_sticky_title;
      AppCompatTextView tvStickyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyTitle == null) {
        break missingId;
      }

      id = R.id.tv_sticky_sub_title;
      AppCompatTextView tvStickySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStickySubTitle == null) {
        break missingId;
      }

      id = R.id.iv_sticky_close;
      AppCompatImageView ivStickyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivStickyClose == null) {
        break missingId;
      }

      // Built only when all four views were found; the cast requires a ConstraintLayout root.
      return new LayoutStickyNotificationBinding((ConstraintLayout) rootView, ivStickyIcon, tvStickyTitle, tvStickySubTitle, ivStickyClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
