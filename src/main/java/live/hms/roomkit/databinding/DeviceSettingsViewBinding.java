/*
 * Wraps the device_settings_view layout in a typed holder. Either inflate method builds the view
 * tree and passes it to bind. bind looks up the close button, the stat list container and the
 * title by ID, then hands them, with the ConstraintLayout root, to the private constructor.
 * Callers then read the public fields instead of searching the tree themselves.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class DeviceSettingsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout statViewList;

  @NonNull
  public final TextView titleView;

  private DeviceSettingsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull LinearLayout statViewList,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.statViewList = statViewList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to resolve layout params, with attach false, so the root is
   * added at most once, by the addView below. When attachToParent is true, parent must not be
   * null, or addView throws.
   */
  @NonNull
  public static DeviceSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_settings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id naming the first missing view, and the lines after the block turn it
    // into a resource name for the exception message.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.stat_view_list;
      LinearLayout statViewList = ViewBindings.findChildViewById(rootView, id);
      if (statViewList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Binding some other view whose
      // children carry these IDs throws ClassCastException here.
      return new DeviceSettingsViewBinding((ConstraintLayout) rootView, closeBtn, statViewList,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
