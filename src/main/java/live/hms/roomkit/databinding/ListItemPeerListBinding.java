/*
 * Binds the list_item_peer_list layout: a LinearLayout root holding an AudioLevelView, three image
 * views, a text view and two image buttons. inflate delegates to bind, which resolves seven ids in
 * declaration order. The first id that finds no view ends the search and raises
 * NullPointerException with its resource name. Only when all seven are found is the root cast and
 * the binding constructed.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.meeting.audiomode.AudioLevelView;

public final class ListItemPeerListBinding implements ViewBinding {
  /**
   * Held privately; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioLevelView audioLevelView;

  @NonNull
  public final ImageView badNetworkIndicator;

  @NonNull
  public final ImageView handraise;

  @NonNull
  public final ImageView muteUnmuteIcon;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ImageButton peerSettings;

  @NonNull
  public final ImageButton sipPeer;

  private ListItemPeerListBinding(@NonNull LinearLayout rootView,
      @NonNull AudioLevelView audioLevelView, @NonNull ImageView badNetworkIndicator,
      @NonNull ImageView handraise, @NonNull ImageView muteUnmuteIcon,
      @NonNull MaterialTextView name, @NonNull ImageButton peerSettings,
      @NonNull ImageButton sipPeer) {
    this.rootView = rootView;
    this.audioLevelView = audioLevelView;
    this.badNetworkIndicator = badNetworkIndicator;
    this.handraise = handraise;
    this.muteUnmuteIcon = muteUnmuteIcon;
    this.name = name;
    this.peerSettings = peerSettings;
    this.sipPeer = sipPeer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPeerListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPeerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below instead of by the inflater; attachToParent true needs a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_peer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPeerListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.audio_level_view;
      // The generic lookup casts its result to AudioLevelView on assignment. A different view type
      // under this id therefore throws ClassCastException rather than breaking out.
      AudioLevelView audioLevelView = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelView == null) {
        break missingId;
      }

      id = R.id.bad_network_indicator;
      ImageView badNetworkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkIndicator == null) {
        break missingId;
      }

      id = R.id.handraise;
      ImageView handraise = ViewBindings.findChildViewById(rootView, id);
      if (handraise == null) {
        break missingId;
      }

      id = R.id.muteUnmuteIcon;
      ImageView muteUnmuteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmuteIcon == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.peerSettings;
      ImageButton peerSettings = ViewBindings.findChildViewById(rootView, id);
      if (peerSettings == null) {
        break missingId;
      }

      id = R.id.sipPeer;
      ImageButton sipPeer = ViewBindings.findChildViewById(rootView, id);
      if (sipPeer == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, else ClassCastException.
      return new ListItemPeerListBinding((LinearLayout) rootView, audioLevelView, badNetworkIndicator,
          handraise, muteUnmuteIcon, name, peerSettings, sipPeer);
    }
    // id still names the lookup that returned null, for example sipPeer when the first six were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
