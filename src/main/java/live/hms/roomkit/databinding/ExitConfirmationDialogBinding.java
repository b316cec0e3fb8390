/*
 * Binds the exit confirmation dialog layout. It inflates or accepts a FrameLayout root, finds two
 * buttons and two text views beneath it, and keeps them as final fields. Both inflate overloads
 * hand their root to bind. bind either returns a complete binding or throws an exception naming
 * the first missing child, so every field is non-null once an instance exists.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ExitConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton acceptBtn;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Holds the same FrameLayout as rootView, because bind takes it from the cast root instead of
   * from a child lookup.
   */
  @NonNull
  public final FrameLayout parentView;

  private ExitConfirmationDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton acceptBtn, @NonNull AppCompatButton cancelBtn,
      @NonNull TextView dialogDescription, @NonNull TextView dialogTitle,
      @NonNull FrameLayout parentView) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.cancelBtn = cancelBtn;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attach forced to false, so it only supplies layout params during
   * inflation. The view is attached afterwards through addView, only when asked. A true
   * attachToParent with a null parent therefore fails at addView.
   */
  @NonNull
  public static ExitConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exit_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitConfirmationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Lookups run in field order,
    // so if accept_btn and dialog_title are both absent, the error names accept_btn and
    // dialog_title is never searched.
    missingId: {
      id = R.id.accept_btn;
      AppCompatButton acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_description;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException rather than with the
      // missing-view message, after all four lookups have succeeded.
      FrameLayout parentView = (FrameLayout) rootView;

      return new ExitConfirmationDialogBinding((FrameLayout) rootView, acceptBtn, cancelBtn,
          dialogDescription, dialogTitle, parentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
