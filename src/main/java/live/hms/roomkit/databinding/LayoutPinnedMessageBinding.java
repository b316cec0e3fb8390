/*
 * Binds the pinned-message layout, a LinearLayout root with one required TextView, pinnedMessage;
 * inflate turns the resource into views and bind looks up the child and returns a holder of final
 * fields.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPinnedMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pinnedMessage;

  private LayoutPinnedMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pinnedMessage) {
    this.rootView = rootView;
    this.pinnedMessage = pinnedMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without the view being attached. attachToParent true then calls
    // addView on parent, so a null parent combined with true fails there.
    View root = inflater.inflate(R.layout.layout_pinned_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedMessageBinding bind(@NonNull View rootView) {
    int id;
    // Only pinnedMessage is looked up, so any NullPointerException raised below names that id. A
    // root that is not a LinearLayout fails instead with ClassCastException at the constructor
    // call.
    missingId: {
      id = R.id.pinnedMessage;
      TextView pinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessage == null) {
        break missingId;
      }

      return new LayoutPinnedMessageBinding((LinearLayout) rootView, pinnedMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
