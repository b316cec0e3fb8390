/*
 * Binds the stop-recording bottom sheet layout to typed fields. inflate creates the view tree and
 * hands its root to bind, which looks up the two name texts, the close button and the title by id
 * and fails on the first id it cannot find. The FrameLayout root also serves as
 * standardBottomSheet, so getRoot and that field return the same object.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class BottomSheetStopRecordingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView changeName;

  @NonNull
  public final TextView changeNameDec;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Same object as rootView; bind fills it from the root itself, not by a lookup.
   */
  @NonNull
  public final FrameLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  private BottomSheetStopRecordingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView changeName, @NonNull TextView changeNameDec, @NonNull ImageView closeBtn,
      @NonNull FrameLayout standardBottomSheet, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeName = changeName;
    this.changeNameDec = changeNameDec;
    this.closeBtn = closeBtn;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStopRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStopRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply layout params without adding
    // the view. The add happens below only when asked for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_stop_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStopRecordingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.change_name;
      TextView changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.change_name_dec;
      TextView changeNameDec = ViewBindings.findChildViewById(rootView, id);
      if (changeNameDec == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // This step cannot fail, so id still holds close_btn until the title lookup replaces it.
      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomSheetStopRecordingBinding((FrameLayout) rootView, changeName, changeNameDec,
          closeBtn, standardBottomSheet, title);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message, and the failure is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
