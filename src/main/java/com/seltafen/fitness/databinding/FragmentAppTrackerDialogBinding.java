/*
 * Binds the tracker dialog layout, whose root is a MaterialCardView containing a ConstraintLayout,
 * three FDButtons, an image and three text views. inflate builds
 * R.layout.fragment_app_tracker_dialog and hands it to bind. bind resolves eight descendants by id
 * in a fixed order and casts the root to MaterialCardView only once all of them are found. The
 * first absent view stops binding with a NullPointerException that names its resource id.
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
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("unused")
public final class FragmentAppTrackerDialogBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView rather than ConstraintLayout, so getRoot returns a card and bind
   * requires its argument to be one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FDButton btnFitBit;

  @NonNull
  public final FDButton btnGoogleFit;

  @NonNull
  public final FDButton btnHealthConnect;

  /**
   * A descendant of the card found by id, not the root itself.
   */
  @NonNull
  public final ConstraintLayout dialogParent;

  @NonNull
  public final ShapeableImageView ivAppIcon;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvEndAction;

  private FragmentAppTrackerDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull FDButton btnFitBit, @NonNull FDButton btnGoogleFit,
      @NonNull FDButton btnHealthConnect, @NonNull ConstraintLayout dialogParent,
      @NonNull ShapeableImageView ivAppIcon, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvEndAction) {
    this.rootView = rootView;
    this.btnFitBit = btnFitBit;
    this.btnGoogleFit = btnGoogleFit;
    this.btnHealthConnect = btnHealthConnect;
    this.dialogParent = dialogParent;
    this.ivAppIcon = ivAppIcon;
    this.message = message;
    this.title = title;
    this.tvEndAction = tvEndAction;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppTrackerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppTrackerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when asked, and that requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_app_tracker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppTrackerDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error message can name whichever one failed.
    int id;
    missingId: {
      id = R.id.btnFitBit;
      FDButton btnFitBit = ViewBindings.findChildViewById(rootView, id);
      if (btnFitBit == null) {
        break missingId;
      }

      id = R.id.btnGoogleFit;
      FDButton btnGoogleFit = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleFit == null) {
        break missingId;
      }

      id = R.id.btnHealthConnect;
      FDButton btnHealthConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnHealthConnect == null) {
        break missingId;
      }

      id = R.id.dialogParent;
      ConstraintLayout dialogParent = ViewBindings.findChildViewById(rootView, id);
      if (dialogParent == null) {
        break missingId;
      }

      // The resource id uses an underscore form while the field is camelCase, so an error message
      // for this view shows iv_app_icon, not ivAppIcon.
      id = R.id.iv_app_icon;
      ShapeableImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // As with iv_app_icon, the resource name is tv_end_action while the field is tvEndAction.
      id = R.id.tv_end_action;
      AppCompatTextView tvEndAction = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAction == null) {
        break missingId;
      }

      // The cast comes after all eight lookups, so if the root is not a MaterialCardView,
      // ClassCastException is thrown only when every child exists.
      return new FragmentAppTrackerDialogBinding((MaterialCardView) rootView, btnFitBit,
          btnGoogleFit, btnHealthConnect, dialogParent, ivAppIcon, message, title, tvEndAction);
    }
    // The message ends with the resource name of the id held in id, that is, the last one tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
