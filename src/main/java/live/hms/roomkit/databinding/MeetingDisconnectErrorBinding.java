/*
 * Binds the meeting_disconnect_error layout to typed references for its button_retry and reason
 * children under a LinearLayout root. inflate creates the tree unattached, optionally adds it to a
 * parent, and passes it to bind. bind checks that both children exist before building the binding.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class MeetingDisconnectErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final MaterialTextView reason;

  private MeetingDisconnectErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonRetry, @NonNull MaterialTextView reason) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.reason = reason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingDisconnectErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingDisconnectErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, so bind
    // receives the LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.meeting_disconnect_error, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingDisconnectErrorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // button_retry is searched first, so when both children are absent the message names
      // button_retry.
      id = R.id.button_retry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.reason;
      MaterialTextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported ahead of
      // a wrong root type.
      return new MeetingDisconnectErrorBinding((LinearLayout) rootView, buttonRetry, reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
