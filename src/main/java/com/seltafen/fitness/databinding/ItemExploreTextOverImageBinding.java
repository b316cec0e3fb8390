/*
 * Holds the views of the item_explore_text_over_image layout: a ConstraintLayout root with an
 * image card, a schedule-tag card, image and lock icons, three text views and a plain view named
 * viewGradient. inflate creates the hierarchy from the layout resource and hands its root to bind,
 * and bind can also be called on a root built elsewhere. Either way the returned binding has every
 * field set, because bind throws before construction if any id is missing.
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
import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_explore_text_over_image.
 */
public final class ItemExploreTextOverImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final MaterialCardView cardLayoutScheduleTag;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatTextView tvScheduleTag;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewGradient;

  private ItemExploreTextOverImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardImage, @NonNull MaterialCardView cardLayoutScheduleTag, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivLock, @NonNull AppCompatTextView tvScheduleTag, @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle, @NonNull View viewGradient) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLayoutScheduleTag = cardLayoutScheduleTag;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.tvScheduleTag = tvScheduleTag;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewGradient = viewGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreTextOverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreTextOverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens separately below so that the
    // returned view is always the new root.
    View root = inflater.inflate(R.layout.item_explore_text_over_image, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call throws
      // NullPointerException; the view is added as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreTextOverImageBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.cardImage;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardLayoutScheduleTag;
      MaterialCardView cardLayoutScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutScheduleTag == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tvScheduleTag;
      AppCompatTextView tvScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTag == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup, and control reaches the constructor only after it succeeds, so
      // all eight children plus the root are non-null in the object.
      id = R.id.viewGradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      return new ItemExploreTextOverImageBinding((ConstraintLayout) rootView, cardImage, cardLayoutScheduleTag, ivImage, ivLock, tvScheduleTag, tvSubTitle, tvTitle, viewGradient);
    }
    // Reached only by a break. For example, if tvSubTitle is absent, the five earlier lookups have
    // passed, id equals R.id.tvSubTitle, and the exception message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
