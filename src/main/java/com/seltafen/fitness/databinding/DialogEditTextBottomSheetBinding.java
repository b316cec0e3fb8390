/*
 * Binds the dialog_edit_text_bottom_sheet layout and exposes its text field and done button under
 * a LinearLayout root. Both inflate overloads create the layout and hand it to bind, which looks
 * up etText and then btnDone. The first id that cannot be found ends the lookup and is named in a
 * NullPointerException, so a returned binding always has both fields set.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for R.layout.dialog_edit_text_bottom_sheet.
 */
public final class DialogEditTextBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etText;

  /**
   * The button is the app's own FDButton type, so the layout must declare this id with that class
   * for the lookup's assignment to succeed.
   */
  @NonNull
  public final FDButton btnDone;

  private DialogEditTextBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etText, @NonNull FDButton btnDone) {
    this.rootView = rootView;
    this.etText = etText;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the LinearLayout root; the optional
    // parent contributes only layout parameters until addView attaches it, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.dialog_edit_text_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // etText is checked before btnDone, so a layout missing both reports etText.
    missingId: {
      id = R.id.etText;
      AppCompatEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.btnDone;
      FDButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Construction happens only after both lookups succeed; the root is cast to LinearLayout.
      return new DialogEditTextBottomSheetBinding((LinearLayout) rootView, etText, btnDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
