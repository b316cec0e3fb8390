/*
 * Binds the item_simple_header_info layout and exposes five children of its ConstraintLayout root:
 * a separator View, tvHeaderCTA, two text views and tvHeaderTap. Both inflate overloads end in
 * bind, which resolves the ids in declaration order and throws on the first one missing. A
 * returned binding therefore always has every field set.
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
 * Binding for R.layout.item_simple_header_info.
 */
public final class ItemSimpleHeaderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View separatorView;

  /**
   * Typed as AppCompatImageView rather than a text view, so only image and generic View calls
   * apply to it.
   */
  @NonNull
  public final AppCompatImageView tvHeaderCTA;

  @NonNull
  public final AppCompatTextView tvHeaderSubTitle;

  /**
   * A plain View, so only generic View calls such as click listeners and visibility apply to it
   * without a cast.
   */
  @NonNull
  public final View tvHeaderTap;

  @NonNull
  public final AppCompatTextView tvHeaderTitle;

  private ItemSimpleHeaderInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View separatorView, @NonNull AppCompatImageView tvHeaderCTA, @NonNull AppCompatTextView tvHeaderSubTitle, @NonNull View tvHeaderTap, @NonNull AppCompatTextView tvHeaderTitle) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.tvHeaderCTA = tvHeaderCTA;
    this.tvHeaderSubTitle = tvHeaderSubTitle;
    this.tvHeaderTap = tvHeaderTap;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleHeaderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleHeaderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the result the item's own root, while parent still shapes its
    // layout params. addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_header_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleHeaderInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break id identifies the view that
    // failed. For example, a root missing both tvHeaderTap and tvHeaderTitle reports tvHeaderTap,
    // because the search stops there.
    missingId: {
      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tvHeaderCTA;
      AppCompatImageView tvHeaderCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCTA == null) {
        break missingId;
      }

      id = R.id.tvHeaderSubTitle;
      AppCompatTextView tvHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.tvHeaderTap;
      View tvHeaderTap = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTap == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      return new ItemSimpleHeaderInfoBinding((ConstraintLayout) rootView, separatorView, tvHeaderCTA, tvHeaderSubTitle, tvHeaderTap, tvHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
