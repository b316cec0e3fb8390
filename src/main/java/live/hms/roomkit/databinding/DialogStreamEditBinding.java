/*
 * Binds dialog_stream_edit, exposing the end-session and leave-studio entries under a
 * RelativeLayout root. inflate creates the tree, and bind finds both TextViews by ID and throws if
 * either is absent.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class DialogStreamEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnEndSession;

  @NonNull
  public final TextView btnLeaveStudio;

  private DialogStreamEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnEndSession, @NonNull TextView btnLeaveStudio) {
    this.rootView = rootView;
    this.btnEndSession = btnEndSession;
    this.btnLeaveStudio = btnLeaveStudio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStreamEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStreamEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing here checks parent, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_stream_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStreamEditBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up. A break leaves it on btn_end_session or
    // btn_leave_studio, and the code after the block converts it with getResourceName for the
    // message.
    missingId: {
      id = R.id.btn_end_session;
      TextView btnEndSession = ViewBindings.findChildViewById(rootView, id);
      if (btnEndSession == null) {
        break missingId;
      }

      id = R.id.btn_leave_studio;
      TextView btnLeaveStudio = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveStudio == null) {
        break missingId;
      }

      return new DialogStreamEditBinding((RelativeLayout) rootView, btnEndSession, btnLeaveStudio);
    }
    // A missing view surfaces as a NullPointerException with a message rather than as a null
    // field, so callers never receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
