/*
 * Gives typed access to a section-header row that has a single text view under a ConstraintLayout
 * root. inflate creates the view and passes it to bind. bind either finds tvSectionHeader or
 * throws.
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

public final class ItemSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvSectionHeader;

  /**
   * The constructor is private, so the only caller is bind, after confirming tvSectionHeader
   * exists.
   */
  private ItemSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvSectionHeader) {
    this.rootView = rootView;
    this.tvSectionHeader = tvSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the true branch calls addView
    // on it.
    View root = inflater.inflate(R.layout.item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // With one required view there is a single check, so the error is raised inline rather than
    // through a labeled block.
    int id = R.id.tvSectionHeader;
    AppCompatTextView tvSectionHeader = ViewBindings.findChildViewById(rootView, id);
    if (tvSectionHeader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ItemSectionHeaderBinding((ConstraintLayout) rootView, tvSectionHeader);
  }
}
