/*
 * Binds the meeting_mode_switch layout to five LinearLayout fields found by id under a
 * LinearLayout root. bind looks them up in the order bluetooth, earpiece, mute, speaker, wired. It
 * builds the binding only if all five are present; otherwise it throws, naming the first id it
 * could not find. inflate produces the view tree and routes it through bind, adding it to a parent
 * first when asked.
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

import live.hms.roomkit.R;

public final class MeetingModeSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All five button fields are typed as LinearLayout, so only LinearLayout and View methods are
   * available on them without a cast.
   */
  @NonNull
  public final LinearLayout bluetoothBtn;

  @NonNull
  public final LinearLayout earpieceBtn;

  @NonNull
  public final LinearLayout muteBtn;

  @NonNull
  public final LinearLayout speakerBtn;

  @NonNull
  public final LinearLayout wiredBtn;

  private MeetingModeSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bluetoothBtn, @NonNull LinearLayout earpieceBtn,
      @NonNull LinearLayout muteBtn, @NonNull LinearLayout speakerBtn,
      @NonNull LinearLayout wiredBtn) {
    this.rootView = rootView;
    this.bluetoothBtn = bluetoothBtn;
    this.earpieceBtn = earpieceBtn;
    this.muteBtn = muteBtn;
    this.speakerBtn = speakerBtn;
    this.wiredBtn = wiredBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that bind gets this layout's root. Adding to the parent happens
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.meeting_mode_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingModeSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // The first miss ends the search. For example, with mute_btn and wired_btn both absent, id
      // holds R.id.mute_btn, the message names mute_btn, and speaker_btn and wired_btn are never
      // looked up.
      id = R.id.bluetooth_btn;
      LinearLayout bluetoothBtn = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothBtn == null) {
        break missingId;
      }

      id = R.id.earpiece_btn;
      LinearLayout earpieceBtn = ViewBindings.findChildViewById(rootView, id);
      if (earpieceBtn == null) {
        break missingId;
      }

      id = R.id.mute_btn;
      LinearLayout muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.speaker_btn;
      LinearLayout speakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerBtn == null) {
        break missingId;
      }

      id = R.id.wired_btn;
      LinearLayout wiredBtn = ViewBindings.findChildViewById(rootView, id);
      if (wiredBtn == null) {
        break missingId;
      }

      // The root cast happens here, after every lookup. A root that is not a LinearLayout
      // therefore surfaces as ClassCastException only once all five children were found.
      return new MeetingModeSwitchBinding((LinearLayout) rootView, bluetoothBtn, earpieceBtn,
          muteBtn, speakerBtn, wiredBtn);
    }
    // getResourceName yields the full package:type/entry name of the failing id, which the message
    // below appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
