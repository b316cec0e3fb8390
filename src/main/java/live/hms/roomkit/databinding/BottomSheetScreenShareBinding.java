/*
 * Binds the screen-share bottom sheet layout to typed fields. inflate builds the view tree from
 * the layout, and bind finds the close button, local video view and rotate button under the
 * ConstraintLayout root, then stores them in a new instance. Callers can either inflate fresh
 * views or bind an existing root. A missing child or a root of another type fails at once instead
 * of leaving a null field.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;
import live.hms.videoview.HMSVideoView;

public final class BottomSheetScreenShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final HMSVideoView localVideoView;

  @NonNull
  public final ImageView rotateBtn;

  private BottomSheetScreenShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull HMSVideoView localVideoView,
      @NonNull ImageView rotateBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.localVideoView = localVideoView;
    this.rotateBtn = rotateBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetScreenShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetScreenShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent only supplying layout params, and
    // attaching is done by hand just below. So attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_screen_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetScreenShareBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id holding the view that failed. For example, if
    // local_video_view is absent, rotate_btn is never looked up and the error names
    // local_video_view.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.local_video_view;
      HMSVideoView localVideoView = ViewBindings.findChildViewById(rootView, id);
      if (localVideoView == null) {
        break missingId;
      }

      id = R.id.rotate_btn;
      ImageView rotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new BottomSheetScreenShareBinding((ConstraintLayout) rootView, closeBtn,
          localVideoView, rotateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
