/*
 * Binds the dialog_bottom_sheet_chat layout: inflate builds the tree, and bind resolves seven
 * children under a CoordinatorLayout root. Two of those children are included sub-layouts, and
 * each gets its own LayoutMessageHintBinding rather than a raw view. The message field, send icon,
 * recipient spinner, list and toolbar are exposed as typed final fields, so code using the sheet
 * reaches every widget through one object created per inflation.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import live.hms.roomkit.R;

public final class DialogBottomSheetChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText editTextMessage;

  /**
   * Holds the binding of the included hint layout, not the include's root view; the widgets inside
   * are reached through that binding's own fields.
   */
  @NonNull
  public final LayoutMessageHintBinding hintView;

  @NonNull
  public final ImageView iconSend;

  /**
   * Uses the same binding type as hintView but wraps a separate include, so the two share a layout
   * shape, not any views.
   */
  @NonNull
  public final LayoutMessageHintBinding pinnedMessage;

  @NonNull
  public final AppCompatSpinner recipientSpinner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private DialogBottomSheetChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText editTextMessage, @NonNull LayoutMessageHintBinding hintView,
      @NonNull ImageView iconSend, @NonNull LayoutMessageHintBinding pinnedMessage,
      @NonNull AppCompatSpinner recipientSpinner, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.editTextMessage = editTextMessage;
    this.hintView = hintView;
    this.iconSend = iconSend;
    this.pinnedMessage = pinnedMessage;
    this.recipientSpinner = recipientSpinner;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, and attaching is done afterwards by hand, so one code path
   * serves both cases. With attachToParent true, a null parent fails at addView.
   */
  @NonNull
  public static DialogBottomSheetChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetChatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id set to that view's ID.
    // Only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.edit_text_message;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.hint_view;
      View hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      // The null check above runs first, so LayoutMessageHintBinding.bind only receives an
      // existing include root. Checks on the widgets inside the include are left to that bind.
      LayoutMessageHintBinding binding_hintView = LayoutMessageHintBinding.bind(hintView);

      id = R.id.icon_send;
      ImageView iconSend = ViewBindings.findChildViewById(rootView, id);
      if (iconSend == null) {
        break missingId;
      }

      id = R.id.pinned_message;
      View pinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessage == null) {
        break missingId;
      }
      LayoutMessageHintBinding binding_pinnedMessage = LayoutMessageHintBinding.bind(pinnedMessage);

      id = R.id.recipientSpinner;
      AppCompatSpinner recipientSpinner = ViewBindings.findChildViewById(rootView, id);
      if (recipientSpinner == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogBottomSheetChatBinding((CoordinatorLayout) rootView, editTextMessage,
          binding_hintView, iconSend, binding_pinnedMessage, recipientSpinner, recyclerView,
          toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. This local
    // can share the label's name because Java keeps statement labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
