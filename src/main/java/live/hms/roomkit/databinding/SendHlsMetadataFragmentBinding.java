/*
 * Binds the send_hls_metadata_fragment layout, rooted at a FrameLayout, to its cancel and submit
 * buttons, its duration and payload edit texts, and the root itself as standardBottomSheet. bind
 * looks up cancel_btn, duration and payload, then casts the root, then looks up
 * submit_metadata_request. Any miss throws with the name of the first missing id. inflate creates
 * the tree, optionally attaches it, and passes it to bind.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class SendHlsMetadataFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  /**
   * A plain EditText. The binding does no parsing, so reading and converting its text is left to
   * callers.
   */
  @NonNull
  public final EditText duration;

  @NonNull
  public final EditText payload;

  /**
   * The same object as getRoot(). bind casts the root into this field rather than looking up an
   * id.
   */
  @NonNull
  public final FrameLayout standardBottomSheet;

  @NonNull
  public final AppCompatButton submitMetadataRequest;

  private SendHlsMetadataFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull EditText duration, @NonNull EditText payload,
      @NonNull FrameLayout standardBottomSheet, @NonNull AppCompatButton submitMetadataRequest) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.duration = duration;
    this.payload = payload;
    this.standardBottomSheet = standardBottomSheet;
    this.submitMetadataRequest = submitMetadataRequest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendHlsMetadataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendHlsMetadataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the FrameLayout root. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.send_hls_metadata_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendHlsMetadataFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.duration;
      EditText duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.payload;
      EditText payload = ViewBindings.findChildViewById(rootView, id);
      if (payload == null) {
        break missingId;
      }

      // The cast runs only after the first three children were found. For example, with payload
      // missing and a non-FrameLayout root, the error names payload rather than raising
      // ClassCastException.
      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      // The last lookup. A missing submit_metadata_request is reported only after the root cast
      // succeeded.
      id = R.id.submit_metadata_request;
      AppCompatButton submitMetadataRequest = ViewBindings.findChildViewById(rootView, id);
      if (submitMetadataRequest == null) {
        break missingId;
      }

      return new SendHlsMetadataFragmentBinding((FrameLayout) rootView, cancelBtn, duration, payload,
          standardBottomSheet, submitMetadataRequest);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
