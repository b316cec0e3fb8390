/*
 * Binds the bulk role change layout, rooted in a CoordinatorLayout, to typed fields: the
 * change-roles button, close button, divider, from-roles text, conversation text and target-role
 * spinner. Creation runs one way. inflate builds the views from the layout and calls bind, and
 * bind, which can also be used on its own for an existing root, resolves every child by id before
 * the private constructor stores them. No field can be null after construction, because bind
 * throws as soon as one id is missing.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class BulkRoleChangeFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnChangeRoles;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView fromRolesTextView;

  @NonNull
  public final TextView startConversationTv;

  @NonNull
  public final AppCompatSpinner toRoleSpinner;

  /**
   * Private so instances come only from bind, which guarantees every argument was found.
   */
  private BulkRoleChangeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnChangeRoles, @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull TextView fromRolesTextView, @NonNull TextView startConversationTv,
      @NonNull AppCompatSpinner toRoleSpinner) {
    this.rootView = rootView;
    this.btnChangeRoles = btnChangeRoles;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.fromRolesTextView = fromRolesTextView;
    this.startConversationTv = startConversationTv;
    this.toRoleSpinner = toRoleSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkRoleChangeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkRoleChangeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added below instead, so parent
    // must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.bulk_role_change_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkRoleChangeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set.
    // The only normal exit is the return.
    missingId: {
      id = R.id.btnChangeRoles;
      AppCompatButton btnChangeRoles = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeRoles == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fromRolesTextView;
      TextView fromRolesTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromRolesTextView == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.toRoleSpinner;
      AppCompatSpinner toRoleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toRoleSpinner == null) {
        break missingId;
      }

      return new BulkRoleChangeFragmentBinding((CoordinatorLayout) rootView, btnChangeRoles,
          closeBtn, divider, fromRolesTextView, startConversationTv, toRoleSpinner);
    }
    // Converts the failing id into its full resource name, such as one ending in id/toRoleSpinner,
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
