/*
 * Binds the list_item_video layout to typed view references. inflate builds the view tree and
 * passes it to bind. bind casts the root, looks up eight required children by resource id, and
 * hands them all to the private constructor. The root must be a MaterialCardView, and it is
 * reachable twice: through getRoot and through the container field. Every field is final and set
 * once, so a binding stays tied to the one view tree it was built from.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.videoview.HMSVideoView;

public final class ListItemVideoBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind stores the same object here and in container.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not found by id: bind casts the root itself into this field, so container and getRoot() return
   * the same card.
   */
  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final HMSVideoView hmsVideoView;

  @NonNull
  public final ImageView iconAudioOff;

  @NonNull
  public final ImageView iconScreenShare;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView nameInitials;

  @NonNull
  public final ImageView networkQuality;

  @NonNull
  public final TextView raisedHand;

  @NonNull
  public final TextView stats;

  private ListItemVideoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView container, @NonNull HMSVideoView hmsVideoView,
      @NonNull ImageView iconAudioOff, @NonNull ImageView iconScreenShare,
      @NonNull MaterialTextView name, @NonNull MaterialTextView nameInitials,
      @NonNull ImageView networkQuality, @NonNull TextView raisedHand, @NonNull TextView stats) {
    this.rootView = rootView;
    this.container = container;
    this.hmsVideoView = hmsVideoView;
    this.iconAudioOff = iconAudioOff;
    this.iconScreenShare = iconScreenShare;
    this.name = name;
    this.nameInitials = nameInitials;
    this.networkQuality = networkQuality;
    this.raisedHand = raisedHand;
    this.stats = stats;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because with attachToRoot true the returned view would be the
    // parent and bind would get the wrong root. The parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.list_item_video, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException before any missing child is reported.
      MaterialCardView container = (MaterialCardView) rootView;

      // Lookups run in a fixed order and stop at the first miss. For example, if hms_video_view
      // exists but icon_audio_off does not, id holds R.id.icon_audio_off and the six later views
      // are never searched.
      id = R.id.hms_video_view;
      HMSVideoView hmsVideoView = ViewBindings.findChildViewById(rootView, id);
      if (hmsVideoView == null) {
        break missingId;
      }

      id = R.id.icon_audio_off;
      ImageView iconAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioOff == null) {
        break missingId;
      }

      id = R.id.icon_screen_share;
      ImageView iconScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (iconScreenShare == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_initials;
      MaterialTextView nameInitials = ViewBindings.findChildViewById(rootView, id);
      if (nameInitials == null) {
        break missingId;
      }

      id = R.id.network_quality;
      ImageView networkQuality = ViewBindings.findChildViewById(rootView, id);
      if (networkQuality == null) {
        break missingId;
      }

      id = R.id.raised_hand;
      TextView raisedHand = ViewBindings.findChildViewById(rootView, id);
      if (raisedHand == null) {
        break missingId;
      }

      id = R.id.stats;
      TextView stats = ViewBindings.findChildViewById(rootView, id);
      if (stats == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every child field is non-null.
      return new ListItemVideoBinding((MaterialCardView) rootView, container, hmsVideoView,
          iconAudioOff, iconScreenShare, name, nameInitials, networkQuality, raisedHand, stats);
    }
    // Turns the failing id into its full package:type/entry resource name for the message; if only
    // stats is absent, the name ends in id/stats.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
