/*
 * Binds the intro screen: a header with logo, profile card, profile image and text, welcome and
 * user name texts, and a list. Inflation leads to bind, which checks each child in a fixed order
 * and also exposes the root a second time as introContent. Construction succeeds only when every
 * lookup finds its view, so callers can use all fields without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.fragment_intro; introContent and the root refer to the same
 * ConstraintLayout instance.
 */
public final class FragmentIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found among the root's descendants by the header id.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * Taken from the root by a cast in bind, with no lookup, so this field can never be the cause of
   * a missing-view error.
   */
  @NonNull
  public final ConstraintLayout introContent;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivProfile;

  @NonNull
  public final MaterialCardView mcProfile;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvProfile;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvWelcome;

  /**
   * Receives the root twice, once as rootView and once as introContent, so both parameters hold
   * the same object.
   */
  private FragmentIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
      @NonNull ConstraintLayout introContent, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivProfile, @NonNull MaterialCardView mcProfile,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvProfile,
      @NonNull AppCompatTextView tvUserName, @NonNull AppCompatTextView tvWelcome) {
    this.rootView = rootView;
    this.header = header;
    this.introContent = introContent;
    this.ivLogo = ivLogo;
    this.ivProfile = ivProfile;
    this.mcProfile = mcProfile;
    this.recyclerView = recyclerView;
    this.tvProfile = tvProfile;
    this.tvUserName = tvUserName;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, lets addView attach when requested, and then binds the root that
   * was just created.
   */
  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set just before its lookup, so the error path below always names the first view
    // that came back null.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because ViewBindings.findChildViewById searches
      // only the root's children and their descendants, never the root itself, so a lookup for the
      // root would return null.
      ConstraintLayout introContent = (ConstraintLayout) rootView;

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      AppCompatImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.mcProfile;
      MaterialCardView mcProfile = ViewBindings.findChildViewById(rootView, id);
      if (mcProfile == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      AppCompatTextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      AppCompatTextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root appears as both the first and third argument, which matches the shared instance
      // held by rootView and introContent.
      return new FragmentIntroBinding((ConstraintLayout) rootView, header, introContent, ivLogo,
          ivProfile, mcProfile, recyclerView, tvProfile, tvUserName, tvWelcome);
    }
    // The message includes the failing view's resource name, for example package:id/tvWelcome when
    // the welcome text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
