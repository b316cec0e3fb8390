/*
 * Binds the stream_ended layout, a LinearLayout holding two TextViews, to public final fields.
 * inflate builds the tree, and bind checks both children before construction, throwing with the
 * missing id's name if either is absent.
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

public final class StreamEndedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView streamEndedSubtitle;

  @NonNull
  public final TextView streamEndedTitle;

  /**
   * Reached only from bind, once both text views are found.
   */
  private StreamEndedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView streamEndedSubtitle, @NonNull TextView streamEndedTitle) {
    this.rootView = rootView;
    this.streamEndedSubtitle = streamEndedSubtitle;
    this.streamEndedTitle = streamEndedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamEndedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets this layout's root; addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.stream_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamEndedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error path below with its id.
    int id;
    missingId: {
      // The subtitle is checked before the title, so if both are missing, the subtitle id is the
      // one named.
      id = R.id.stream_ended_subtitle;
      TextView streamEndedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (streamEndedSubtitle == null) {
        break missingId;
      }

      id = R.id.stream_ended_title;
      TextView streamEndedTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamEndedTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new StreamEndedBinding((LinearLayout) rootView, streamEndedSubtitle, streamEndedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
