/*
 * Inflates or binds the layout_rtmp_url_item row and exposes its LinearLayout root with two typed
 * children, removeButton and rtmpUrl. inflate delegates to bind, which resolves removeButton first
 * and then rtmpUrl. It throws NullPointerException naming the first absent id, and only when both
 * are found does it cast the root and build the binding.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutRtmpUrlItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton removeButton;

  @NonNull
  public final TextView rtmpUrl;

  private LayoutRtmpUrlItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton removeButton, @NonNull TextView rtmpUrl) {
    this.rootView = rootView;
    this.removeButton = removeButton;
    this.rtmpUrl = rtmpUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRtmpUrlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRtmpUrlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attachment happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rtmp_url_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRtmpUrlItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.removeButton;
      AppCompatImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.rtmpUrl;
      TextView rtmpUrl = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrl == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // children were found.
      return new LayoutRtmpUrlItemBinding((LinearLayout) rootView, removeButton, rtmpUrl);
    }
    // id still holds whichever lookup broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
