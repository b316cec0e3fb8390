/*
 * Wraps an inflated fragment_back_body layout so callers can reach its ConstraintLayout root and
 * the backImage AppCompatImageView without looking them up again. bind does the single lookup; the
 * inflate methods only create the view first.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * Binding for fragment_back_body.
 */
public final class FragmentBackBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backImage;

  private FragmentBackBodyBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView backImage) {
    this.rootView = rootView;
    this.backImage = backImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_back_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backImage;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so bind only works on a view whose root is that
      // type.
      return new FragmentBackBodyBinding((ConstraintLayout) rootView, backImage);
    }
    // Only a missing backImage can lead here, since it is the block's sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
