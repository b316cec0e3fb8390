/*
 * Holds references to the views of the group class slot bottom sheet, obtained either by inflate
 * or by bind on an existing view tree. bind looks up twelve child views by id beneath the root. It
 * reuses the root itself as the container field, so the binding exposes thirteen public views, and
 * container and the root are the same object. If any looked-up view is missing, bind throws naming
 * that id; otherwise every field is non-null and fixed for the life of the binding.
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

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDTabBar;
import com.google.android.material.card.MaterialCardView;

public final class GroupClassSlotsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton btBook;

  /**
   * Same object as the private root. bind sets it from rootView instead of looking it up by id, so
   * it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView idClose;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final ConstraintLayout locationContainer;

  @NonNull
  public final MaterialCardView mcTabsContainer;

  @NonNull
  public final MaterialCardView mcvLocationPicker;

  @NonNull
  public final RecyclerView rvSlots;

  @NonNull
  public final FDTabBar tabsModeSelection;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewTopLine;

  /**
   * Private; reachable only through bind, so every argument has already been found or cast.
   * Several parameters share a type, so the argument order in bind must match this list.
   */
  private GroupClassSlotsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton btBook, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView idClose, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivLocation, @NonNull ConstraintLayout locationContainer,
      @NonNull MaterialCardView mcTabsContainer, @NonNull MaterialCardView mcvLocationPicker,
      @NonNull RecyclerView rvSlots, @NonNull FDTabBar tabsModeSelection,
      @NonNull AppCompatTextView tvLocation, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.btBook = btBook;
    this.container = container;
    this.idClose = idClose;
    this.ivArrow = ivArrow;
    this.ivLocation = ivLocation;
    this.locationContainer = locationContainer;
    this.mcTabsContainer = mcTabsContainer;
    this.mcvLocationPicker = mcvLocationPicker;
    this.rvSlots = rvSlots;
    this.tabsModeSelection = tabsModeSelection;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupClassSlotsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the sheet is not attached and its root gets no parent-based
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupClassSlotsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the sheet's own root. parent, if any, only shapes
    // its LayoutParams, and it must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.group_class_slots_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose root is a ConstraintLayout containing all twelve looked-up
   * ids. The lookups run in a fixed order, and the first null ends the block with id still set to
   * that view's id.
   */
  @NonNull
  public static GroupClassSlotsBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btBook;
      FDButton btBook = ViewBindings.findChildViewById(rootView, id);
      if (btBook == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root is the container; rootView is
      // non-null, so this step cannot fail. id still holds the btBook id here, which is harmless
      // because nothing can break out before id is set again.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.idClose;
      AppCompatImageView idClose = ViewBindings.findChildViewById(rootView, id);
      if (idClose == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AppCompatImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      ConstraintLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.mcTabsContainer;
      MaterialCardView mcTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcTabsContainer == null) {
        break missingId;
      }

      // The picker card and locationContainer are separate lookups; each must exist on its own, or
      // bind throws for whichever is reached first.
      id = R.id.mcvLocationPicker;
      MaterialCardView mcvLocationPicker = ViewBindings.findChildViewById(rootView, id);
      if (mcvLocationPicker == null) {
        break missingId;
      }

      id = R.id.rvSlots;
      RecyclerView rvSlots = ViewBindings.findChildViewById(rootView, id);
      if (rvSlots == null) {
        break missingId;
      }

      id = R.id.tabsModeSelection;
      FDTabBar tabsModeSelection = ViewBindings.findChildViewById(rootView, id);
      if (tabsModeSelection == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup; the binding is built only after this view is found as well.
      id = R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout for both the root and container, so both fields point
      // to one object. A root of any other type fails with ClassCastException at the earlier cast.
      return new GroupClassSlotsBottomSheetBinding((ConstraintLayout) rootView, btBook, container,
          idClose, ivArrow, ivLocation, locationContainer, mcTabsContainer, mcvLocationPicker,
          rvSlots, tabsModeSelection, tvLocation, tvTitle, viewTopLine);
    }
    // Converts the id left by the break into a name such as package:id/tvTitle for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
