/*
 * Exposes the action, subtitle and title text views of an inflated cell_pack_message layout under
 * a LinearLayout root. The inflate overloads create the layout and pass it to bind; bind can also
 * be called on a root inflated elsewhere. bind looks up the three children in order, tvAction
 * first, and throws a NullPointerException that names the first id it does not find.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for the cell_pack_message layout: a title, a text and an action of the plan list.
 */
public final class CellPackMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private CellPackMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAction, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPackMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPackMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view itself, so root is always the cell and
    // never the parent. Any attaching is done by the addView below.
    View root = inflater.inflate(R.layout.cell_pack_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPackMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its lookup; a null result breaks out with id still naming
    // the missing view.
    missingId: {
      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast to LinearLayout, so a
      // layout with a different root element fails here.
      return new CellPackMessageBinding((LinearLayout) rootView, tvAction, tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
