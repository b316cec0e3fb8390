/*
 * Wraps the RTMP entry card: a CardView root holding two EditTexts for the RTMP URL and the
 * streaming key, their two title TextViews, an expansion toggle image and a vertical menu image.
 * bind resolves these six children in a fixed order and builds the binding only when all of them
 * are found. The first missing child ends bind with a NullPointerException that names its resource
 * id, which ties this class to the exact ids in the layout.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutRtmpAddViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expansionToggle;

  @NonNull
  public final EditText rtmpUrl;

  @NonNull
  public final TextView rtmpUrlTitle;

  @NonNull
  public final EditText streamingKey;

  @NonNull
  public final TextView streamingUrlTitle;

  @NonNull
  public final ImageView verticalMenu;

  private LayoutRtmpAddViewBinding(@NonNull CardView rootView, @NonNull ImageView expansionToggle,
      @NonNull EditText rtmpUrl, @NonNull TextView rtmpUrlTitle, @NonNull EditText streamingKey,
      @NonNull TextView streamingUrlTitle, @NonNull ImageView verticalMenu) {
    this.rootView = rootView;
    this.expansionToggle = expansionToggle;
    this.rtmpUrl = rtmpUrl;
    this.rtmpUrlTitle = rtmpUrlTitle;
    this.streamingKey = streamingKey;
    this.streamingUrlTitle = streamingUrlTitle;
    this.verticalMenu = verticalMenu;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRtmpAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRtmpAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the card the parent's layout params; adding
    // it to the parent happens only below, on request.
    View root = inflater.inflate(R.layout.layout_rtmp_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRtmpAddViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Six lookups run in field order, and the first null leaves the block with id still holding
    // that child's id.
    missingId: {
      id = R.id.expansion_toggle;
      ImageView expansionToggle = ViewBindings.findChildViewById(rootView, id);
      if (expansionToggle == null) {
        break missingId;
      }

      id = R.id.rtmp_url;
      EditText rtmpUrl = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrl == null) {
        break missingId;
      }

      id = R.id.rtmp_url_title;
      TextView rtmpUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrlTitle == null) {
        break missingId;
      }

      // The URL and key fields are both EditTexts; each is matched only by its own id, so swapping
      // the two ids in the layout would swap the fields without any error here.
      id = R.id.streaming_key;
      EditText streamingKey = ViewBindings.findChildViewById(rootView, id);
      if (streamingKey == null) {
        break missingId;
      }

      id = R.id.streaming_url_title;
      TextView streamingUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamingUrlTitle == null) {
        break missingId;
      }

      // vertical_menu is checked last, so its absence is reported only when all five earlier
      // children were found.
      id = R.id.vertical_menu;
      ImageView verticalMenu = ViewBindings.findChildViewById(rootView, id);
      if (verticalMenu == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CardView.
      return new LayoutRtmpAddViewBinding((CardView) rootView, expansionToggle, rtmpUrl,
          rtmpUrlTitle, streamingKey, streamingUrlTitle, verticalMenu);
    }
    // For example, a layout missing both rtmp_url and streaming_key reports only rtmp_url, since
    // that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
