/*
 * Wraps the role spinner layout, whose root is a RoleSpinner. The binding holds only that root,
 * and bind checks just that it is non-null and castable.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.meeting.participants.RoleSpinner;

public final class LayoutRoleSpinnerBinding implements ViewBinding {
  @NonNull
  private final RoleSpinner rootView;

  private LayoutRoleSpinnerBinding(@NonNull RoleSpinner rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RoleSpinner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoleSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoleSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the spinner is attached to it below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_role_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoleSpinnerBinding bind(@NonNull View rootView) {
    // Guards against a null root at runtime, since the @NonNull annotation does not stop a caller
    // from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a RoleSpinner, for example if
    // the layout's root tag is changed to another view class.
    return new LayoutRoleSpinnerBinding((RoleSpinner) rootView);
  }
}
