/*
 * Binds a LinearLayout row holding a bullet image and a text. inflate passes the new root to bind,
 * which looks up both children and throws naming the first one that is missing.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.ui.R;

/**
 * View binding for the cell_pack_checked_textview layout: one checked row of a plan.
 */
public final class CellPackCheckedTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBullet;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Private, so only bind creates instances.
   */
  private CellPackCheckedTextviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBullet, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.ivBullet = ivBullet;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPackCheckedTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPackCheckedTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_pack_checked_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPackCheckedTextviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the text, so it is the one reported when both are missing.
      id = R.id.ivBullet;
      ImageView ivBullet = ViewBindings.findChildViewById(rootView, id);
      if (ivBullet == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new CellPackCheckedTextviewBinding((LinearLayout) rootView, ivBullet, tvSubTitle);
    }
    // E.g. without tvSubTitle, the exception reads "Missing required view with ID: " followed by
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
