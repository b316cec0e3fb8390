/*
 * Binds the change-role request dialog layout to typed fields for an accept button, a cancel
 * button and a text view. The FrameLayout root is kept both as rootView and as
 * standardBottomSheet. inflate builds the views, and bind looks up the three children by id and
 * returns an instance only if each one is found.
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

public final class ChangeRoleRequestDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null after bind; all public fields are fixed at construction and never reassigned.
   */
  @NonNull
  public final AppCompatButton acceptRoleChangeBtn;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final TextView changeRoleText;

  @NonNull
  public final FrameLayout standardBottomSheet;

  private ChangeRoleRequestDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton acceptRoleChangeBtn, @NonNull AppCompatButton cancelBtn,
      @NonNull TextView changeRoleText, @NonNull FrameLayout standardBottomSheet) {
    this.rootView = rootView;
    this.acceptRoleChangeBtn = acceptRoleChangeBtn;
    this.cancelBtn = cancelBtn;
    this.changeRoleText = changeRoleText;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeRoleRequestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeRoleRequestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params and attaching happens below. A true flag with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.change_role_request_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeRoleRequestDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so a break leaves it on the failing view, for example
    // cancel_btn when only that child is absent.
    missingId: {
      id = R.id.accept_role_change_btn;
      AppCompatButton acceptRoleChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptRoleChangeBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.change_role_text;
      TextView changeRoleText = ViewBindings.findChildViewById(rootView, id);
      if (changeRoleText == null) {
        break missingId;
      }

      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new ChangeRoleRequestDialogBinding((FrameLayout) rootView, acceptRoleChangeBtn,
          cancelBtn, changeRoleText, standardBottomSheet);
    }
    // Turns the failing int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
