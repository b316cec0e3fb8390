/*
 * Binds the change-role dialog layout to typed fields under a FrameLayout root that also serves as
 * standardBottomSheet. The fields are the cancel and change-role buttons, a text view, the
 * is_force_update checkbox and a role spinner. inflate turns the layout into views and passes the
 * root to bind. bind must find all five children before it builds an instance; the first one
 * missing stops it with an exception naming that id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ChangeRoleDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton changeRoleBtn;

  @NonNull
  public final TextView changeRoleText;

  /**
   * Typed as a CheckBox, so callers read its checked state directly through this field.
   */
  @NonNull
  public final CheckBox isForceUpdate;

  @NonNull
  public final AppCompatSpinner roleSpinner;

  @NonNull
  public final FrameLayout standardBottomSheet;

  private ChangeRoleDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton changeRoleBtn,
      @NonNull TextView changeRoleText, @NonNull CheckBox isForceUpdate,
      @NonNull AppCompatSpinner roleSpinner, @NonNull FrameLayout standardBottomSheet) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.changeRoleBtn = changeRoleBtn;
    this.changeRoleText = changeRoleText;
    this.isForceUpdate = isForceUpdate;
    this.roleSpinner = roleSpinner;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeRoleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no layout params from one, so the caller must add getRoot()
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeRoleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the parent when attaching, so inflating unattached keeps root as the
    // layout's own top view, which bind expects.
    View root = inflater.inflate(R.layout.change_role_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeRoleDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Checked in the order cancel_btn, change_role_btn, change_role_text, is_force_update,
    // role_spinner. For example, with only role_spinner absent, four lookups succeed and the error
    // names role_spinner.
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.change_role_btn;
      AppCompatButton changeRoleBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeRoleBtn == null) {
        break missingId;
      }

      id = R.id.change_role_text;
      TextView changeRoleText = ViewBindings.findChildViewById(rootView, id);
      if (changeRoleText == null) {
        break missingId;
      }

      id = R.id.is_force_update;
      CheckBox isForceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (isForceUpdate == null) {
        break missingId;
      }

      id = R.id.role_spinner;
      AppCompatSpinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (roleSpinner == null) {
        break missingId;
      }

      // Placed after every lookup, so it is only reached when all five children exist.
      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      return new ChangeRoleDialogBinding((FrameLayout) rootView, cancelBtn, changeRoleBtn,
          changeRoleText, isForceUpdate, roleSpinner, standardBottomSheet);
    }
    // The failure is reported as a NullPointerException carrying the full resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
