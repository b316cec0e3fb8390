/*
 * Wraps an inflated cell_user_input_separator layout: a FrameLayout root holding one border view.
 * The inflate overloads create the layout and pass it to bind; bind finds the border by id and
 * throws a NullPointerException naming it if it is absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.cell_user_input_separator.
 */
public final class CellUserInputSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so the border can be any view type in the layout as long as its id is
   * border.
   */
  @NonNull
  public final View border;

  private CellUserInputSeparatorBinding(@NonNull FrameLayout rootView, @NonNull View border) {
    this.rootView = rootView;
    this.border = border;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserInputSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserInputSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the FrameLayout root that
    // bind casts. Attaching, when requested, is done with addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.cell_user_input_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserInputSeparatorBinding bind(@NonNull View rootView) {
    int id;
    // The lookup sits inside the labelled block so that a null result skips construction and falls
    // through to the throw below.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root element; any other root type fails with
      // ClassCastException.
      return new CellUserInputSeparatorBinding((FrameLayout) rootView, border);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
