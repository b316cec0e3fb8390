/*
 * Wraps the cell_base_button layout, a FrameLayout root holding one FDButton that is reachable as
 * btnAction. The inflate overloads inflate the layout detached, optionally add it to a parent, and
 * hand the root to bind, which looks up the button and throws if it is absent.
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
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for R.layout.cell_base_button.
 */
public final class CellBaseButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FDButton btnAction;

  private CellBaseButtonBinding(@NonNull FrameLayout rootView, @NonNull FDButton btnAction) {
    this.rootView = rootView;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBaseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_base_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBaseButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, when the lookup returns null and the block is left,
      // the code after the block can name the absent view. For example, a layout without btnAction
      // yields a NullPointerException whose message ends in btnAction's resource name.
      id = R.id.btnAction;
      FDButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      return new CellBaseButtonBinding((FrameLayout) rootView, btnAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
