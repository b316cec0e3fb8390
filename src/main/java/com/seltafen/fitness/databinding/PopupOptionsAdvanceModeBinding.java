/*
 * Gives typed access to the four option text views (tvAddLogs, tvAlts, tvPrevLogs, tvViewDetails)
 * of the popup_options_advance_mode layout. Unlike most bindings here, the root is a
 * MaterialCardView. inflate creates the tree and passes it to bind. bind looks up the four
 * children in a fixed order and stops at the first one missing, throwing with its resource name.
 * Once built, the binding's fields never change.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class PopupOptionsAdvanceModeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView tvAddLogs;

  @NonNull
  public final AppCompatTextView tvAlts;

  @NonNull
  public final AppCompatTextView tvPrevLogs;

  @NonNull
  public final AppCompatTextView tvViewDetails;

  /**
   * Reached only through bind, after all four text views were found non-null.
   */
  private PopupOptionsAdvanceModeBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatTextView tvAddLogs, @NonNull AppCompatTextView tvAlts, @NonNull AppCompatTextView tvPrevLogs, @NonNull AppCompatTextView tvViewDetails) {
    this.rootView = rootView;
    this.tvAddLogs = tvAddLogs;
    this.tvAlts = tvAlts;
    this.tvPrevLogs = tvPrevLogs;
    this.tvViewDetails = tvViewDetails;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching, when asked, is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_options_advance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so the exception below names exactly the view that stopped the
    // sequence.
    int id;
    missingId: {
      id = R.id.tvAddLogs;
      // Searches the descendants of the card, and the result is cast to AppCompatTextView, so a
      // view of a different class with this id throws ClassCastException.
      AppCompatTextView tvAddLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvAddLogs == null) {
        break missingId;
      }

      id = R.id.tvAlts;
      AppCompatTextView tvAlts = ViewBindings.findChildViewById(rootView, id);
      if (tvAlts == null) {
        break missingId;
      }

      id = R.id.tvPrevLogs;
      AppCompatTextView tvPrevLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevLogs == null) {
        break missingId;
      }

      id = R.id.tvViewDetails;
      AppCompatTextView tvViewDetails = ViewBindings.findChildViewById(rootView, id);
      // If, say, both tvAlts and tvViewDetails are absent, the sequence already broke at tvAlts,
      // so only tvAlts is reported; tvViewDetails shows up only after tvAlts is present.
      if (tvViewDetails == null) {
        break missingId;
      }

      // The root cast requires a MaterialCardView at the top of the layout; any other root type
      // throws ClassCastException here.
      return new PopupOptionsAdvanceModeBinding((MaterialCardView) rootView, tvAddLogs, tvAlts, tvPrevLogs, tvViewDetails);
    }
    // getResourceName yields a package:type/entry name such as one ending in id/tvPrevLogs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
