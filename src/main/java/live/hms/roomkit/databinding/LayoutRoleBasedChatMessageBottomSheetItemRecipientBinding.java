/*
 * Wraps a recipient row of the role-based chat sheet: a LinearLayout root holding an image, a name
 * text and a tick image. bind looks up the three children in order and returns a binding only if
 * all are present; otherwise it throws a NullPointerException whose message carries the resource
 * name of the first missing id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView tick;

  private LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull TextView name, @NonNull ImageView tick) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.tick = tick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done below and only on request.
    View root = inflater.inflate(R.layout.layout_role_based_chat_message_bottom_sheet_item_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding bind(
      @NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run image, name, tick; the block is left at the first null.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // tick is required like the other children, so a layout variant without it makes bind throw
      // instead of leaving the field null.
      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutRoleBasedChatMessageBottomSheetItemRecipientBinding((LinearLayout) rootView,
          image, name, tick);
    }
    // For example, a row missing only tick passes the first two lookups and reports the tick id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
