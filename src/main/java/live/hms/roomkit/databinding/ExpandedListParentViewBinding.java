/*
 * Binds the expanded-list parent row layout. Its LinearLayout root doubles as btnDeviceSettings
 * and contains a required tv_title text view. inflate produces the root and hands it to bind,
 * which returns a filled binding or throws an exception naming tv_title.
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

public final class ExpandedListParentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, so anything set on it is set on the same view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout btnDeviceSettings;

  @NonNull
  public final TextView tvTitle;

  private ExpandedListParentViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDeviceSettings, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDeviceSettings = btnDeviceSettings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandedListParentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandedListParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expanded_list_parent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandedListParentViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
      // before tv_title is checked.
      LinearLayout btnDeviceSettings = (LinearLayout) rootView;

      // tv_title is the only child looked up. When it is absent, the break skips the return and
      // the id's resource name goes into the exception.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ExpandedListParentViewBinding((LinearLayout) rootView, btnDeviceSettings, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
