/*
 * Binds dialog_track_selection, whose root is a ScrollView. bind resolves the close icon, a
 * divider, the header frame, a start-conversation label and the LinearLayout meant for track
 * views, then builds the holder. Code that fills the dialog can add child views to
 * trackViewsParent while the ScrollView root scrolls the content.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class DialogTrackSelectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final TextView startConversationTv;

  /**
   * This class adds nothing to the container, so its children come from the layout file or from
   * callers.
   */
  @NonNull
  public final LinearLayout trackViewsParent;

  private DialogTrackSelectionBinding(@NonNull ScrollView rootView, @NonNull ImageView closeBtn,
      @NonNull View divider, @NonNull FrameLayout headerFrame, @NonNull TextView startConversationTv,
      @NonNull LinearLayout trackViewsParent) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.headerFrame = headerFrame;
    this.startConversationTv = startConversationTv;
    this.trackViewsParent = trackViewsParent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrackSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrackSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind below requires the root this layout produces to be a ScrollView.
    View root = inflater.inflate(R.layout.dialog_track_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrackSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run close_btn, divider, headerFrame, start_conversation_tv, then track_views_parent.
    // The first that returns null ends the block with id still set to it.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerFrame;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.track_views_parent;
      LinearLayout trackViewsParent = ViewBindings.findChildViewById(rootView, id);
      if (trackViewsParent == null) {
        break missingId;
      }

      // A ScrollView holds at most one direct child, so the views found above sit deeper in the
      // tree. The lookups still reach them because they search below the root.
      return new DialogTrackSelectionBinding((ScrollView) rootView, closeBtn, divider, headerFrame,
          startConversationTv, trackViewsParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
