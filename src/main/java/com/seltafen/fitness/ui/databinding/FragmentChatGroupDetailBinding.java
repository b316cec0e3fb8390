/*
 * Binds a FrameLayout screen with two cards, two divider views, a mute switch and an initials
 * text. inflate passes the new root to bind, which finds each child in field order and throws
 * naming the first id it cannot find.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.ui.R;

/**
 * Holds the root and each found child as final fields, fixed for the life of the binding.
 */
public final class FragmentChatGroupDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final View footerDivider1;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final SwitchCompat muteSwitch;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  /**
   * Private: instances come only from bind.
   */
  private FragmentChatGroupDetailBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardView, @NonNull View footerDivider, @NonNull View footerDivider1, @NonNull MaterialCardView holderImage, @NonNull SwitchCompat muteSwitch, @NonNull AppCompatTextView placeholderInitials) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footerDivider = footerDivider;
    this.footerDivider1 = footerDivider1;
    this.holderImage = holderImage;
    this.muteSwitch = muteSwitch;
    this.placeholderInitials = placeholderInitials;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind gets this layout's root; attachToParent then adds it
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the error below, with
    // id still set.
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches below the root, not the root itself.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.footerDivider1;
      View footerDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider1 == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.muteSwitch;
      // A view of another class under muteSwitch's id would fail the implicit cast here with a
      // ClassCastException.
      SwitchCompat muteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (muteSwitch == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      // Casting the root requires the layout to start with a FrameLayout.
      return new FragmentChatGroupDetailBinding((FrameLayout) rootView, cardView, footerDivider, footerDivider1, holderImage, muteSwitch, placeholderInitials);
    }
    // E.g. with cardView present but footerDivider1 absent, the lookups stop at footerDivider1 and
    // the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
