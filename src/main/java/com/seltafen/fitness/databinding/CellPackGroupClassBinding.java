/*
 * Binds the cell_pack_group_class layout, a LinearLayout root holding a title text view and a
 * second LinearLayout that rows are placed into. Callers obtain it through inflate, which creates
 * the layout and calls bind, or by passing an existing root to bind. bind resolves gcContainer and
 * then tvTitle and throws on the first absent one.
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
 * View binding for the cell_pack_group_class layout: a title and the container its checked rows are added to.
 */
public final class CellPackGroupClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container LinearLayout distinct from the root; adding views to it places them below or
   * beside the title, according to the layout.
   */
  @NonNull
  public final LinearLayout gcContainer;

  @NonNull
  public final TextView tvTitle;

  private CellPackGroupClassBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gcContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.gcContainer = gcContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPackGroupClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPackGroupClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the cell root; addView then
    // attaches it when requested, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_pack_group_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPackGroupClassBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id appears in the error: a layout missing both views
    // reports gcContainer.
    missingId: {
      id = R.id.gcContainer;
      LinearLayout gcContainer = ViewBindings.findChildViewById(rootView, id);
      if (gcContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is valid only while the layout's root element is a LinearLayout.
      return new CellPackGroupClassBinding((LinearLayout) rootView, gcContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
