/*
 * Binds a layout whose root is itself the single TextView, so the root and selectorItem are the
 * same object. inflate always inflates detached, optionally adds the root to the parent, then
 * binds. bind does no id lookup, only a null check and a cast.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import live.hms.roomkit.R;

public final class LayoutChatRecipientSelectorItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView selectorItem;

  private LayoutChatRecipientSelectorItemBinding(@NonNull TextView rootView,
      @NonNull TextView selectorItem) {
    this.rootView = rootView;
    this.selectorItem = selectorItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRecipientSelectorItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static LayoutChatRecipientSelectorItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chat_recipient_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRecipientSelectorItemBinding bind(@NonNull View rootView) {
    // There is no lookup that could fail here, so this explicit check is the only guard against a
    // null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, and the same reference then
    // fills both fields.
    TextView selectorItem = (TextView) rootView;

    return new LayoutChatRecipientSelectorItemBinding((TextView) rootView, selectorItem);
  }
}
