/*
 * Inflates fragment_edit_profile, or wraps an inflated view, and exposes its back image, title
 * text, RecyclerView and save button together with the ConstraintLayout root. Every inflate path
 * goes through bind, which looks the four views up in a fixed order and stops at the first one
 * that is absent. Because bind casts the root, the layout's top view must be a ConstraintLayout,
 * or a ClassCastException is thrown instead of a binding being returned.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.fragment_edit_profile.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RecyclerView rvEditProfile;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvTitle, @NonNull RecyclerView rvEditProfile, @NonNull AppCompatButton btnSave) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.rvEditProfile = rvEditProfile;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If the inflater attached the layout itself, it would return the parent rather than the
    // layout root. Inflating detached and calling addView afterwards keeps the real root as bind's
    // input.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run ivBack, tvTitle, rvEditProfile, btnSave. If both tvTitle and btnSave are
    // missing, only tvTitle is named, because the first break wins.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rvEditProfile;
      RecyclerView rvEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (rvEditProfile == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new FragmentEditProfileBinding((ConstraintLayout) rootView, ivBack, tvTitle, rvEditProfile, btnSave);
    }
    // Turns the failing numeric id back into its resource name for the message, for example an
    // entry ending in id/btnSave when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
