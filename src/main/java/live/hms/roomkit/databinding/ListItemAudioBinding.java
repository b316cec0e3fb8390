/*
 * Binds the list_item_audio layout, a MaterialCardView root holding a bottom tray card, a mute
 * icon and two text views, into typed final fields. bind looks the four children up by id in order
 * and throws NullPointerException naming the first one absent. The container field needs no lookup
 * because it is the root card itself, so container and getRoot return the same object.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class ListItemAudioBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView bottomTray;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final ImageView iconAudioOff;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView nameInitials;

  private ListItemAudioBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView bottomTray, @NonNull MaterialCardView container,
      @NonNull ImageView iconAudioOff, @NonNull MaterialTextView name,
      @NonNull MaterialTextView nameInitials) {
    this.rootView = rootView;
    this.bottomTray = bottomTray;
    this.container = container;
    this.iconAudioOff = iconAudioOff;
    this.name = name;
    this.nameInitials = nameInitials;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation. It is attached below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks follow declaration order, so with both name and name_initials absent only name is
    // reported.
    missingId: {
      id = R.id.bottom_tray;
      MaterialCardView bottomTray = ViewBindings.findChildViewById(rootView, id);
      if (bottomTray == null) {
        break missingId;
      }

      // container is the root cast, not a search, so id is not reassigned and this step can never
      // break out; a non-MaterialCardView root throws ClassCastException here.
      MaterialCardView container = (MaterialCardView) rootView;

      id = R.id.icon_audio_off;
      ImageView iconAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioOff == null) {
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

      return new ListItemAudioBinding((MaterialCardView) rootView, bottomTray, container,
          iconAudioOff, name, nameInitials);
    }
    // id names the child whose lookup returned null, for example name_initials if the first three
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
