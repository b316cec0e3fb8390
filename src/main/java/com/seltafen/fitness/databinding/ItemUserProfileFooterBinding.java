/*
 * Binds the item_user_profile_footer layout, a ConstraintLayout root carrying two text views,
 * tvFooterLeft and tvFooterRight. Either inflate overload inflates the layout detached and sends
 * the root to bind. bind resolves both ids in order and throws for the first one it cannot find.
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
 * View binding for item_user_profile_footer.
 */
public final class ItemUserProfileFooterBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>tvFooterLeft</code> */
  @NonNull
  public final AppCompatTextView tvFooterLeft;

  /** References the view with id <code>tvFooterRight</code> */
  @NonNull
  public final AppCompatTextView tvFooterRight;

  /**
   * Both text views share a type, so swapping the two arguments would still compile but would tie
   * left and right to the wrong views.
   */
  private ItemUserProfileFooterBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvFooterLeft, @NonNull AppCompatTextView tvFooterRight) {
    this.rootView = rootView;
    this.tvFooterLeft = tvFooterLeft;
    this.tvFooterRight = tvFooterRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned because attachToRoot is false. addView then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_profile_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvFooterLeft;
      AppCompatTextView tvFooterLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterLeft == null) {
        break missingId;
      }

      id = R.id.tvFooterRight;
      AppCompatTextView tvFooterRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterRight == null) {
        break missingId;
      }

      return new ItemUserProfileFooterBinding((ConstraintLayout) rootView, tvFooterLeft, tvFooterRight);
    }
    // If tvFooterLeft was found but tvFooterRight was not, id still holds R.id.tvFooterRight and
    // the message names it. A missing tvFooterLeft is reported before tvFooterRight is ever looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
