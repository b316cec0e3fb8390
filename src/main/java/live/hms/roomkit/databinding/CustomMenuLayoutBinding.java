/*
 * Binds the custom menu layout, a ScrollView root with a LinearLayoutCompat named
 * menuBackingLayout under it, to typed fields. Besides that inner layout, the fields hold six menu
 * text views: on stage, raise hand, remove participant, switch role, toggle audio and toggle
 * video. inflate builds the views from the layout and hands the root to bind, which resolves all
 * seven ids in order and passes them to the private constructor. If any id is absent, bind throws
 * with that id's name, so a returned instance always has every field set.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class CustomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as LinearLayoutCompat, so the view with this id must be one or a subclass of it;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat menuBackingLayout;

  @NonNull
  public final TextView onStage;

  @NonNull
  public final TextView raiseHand;

  @NonNull
  public final TextView removeParticipant;

  @NonNull
  public final TextView switchRole;

  @NonNull
  public final TextView toggleAudio;

  @NonNull
  public final TextView toggleVideo;

  /**
   * Private: the only way to get an instance is bind, after every view has been found.
   */
  private CustomMenuLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat menuBackingLayout, @NonNull TextView onStage,
      @NonNull TextView raiseHand, @NonNull TextView removeParticipant,
      @NonNull TextView switchRole, @NonNull TextView toggleAudio, @NonNull TextView toggleVideo) {
    this.rootView = rootView;
    this.menuBackingLayout = menuBackingLayout;
    this.onStage = onStage;
    this.raiseHand = raiseHand;
    this.removeParticipant = removeParticipant;
    this.switchRole = switchRole;
    this.toggleAudio = toggleAudio;
    this.toggleVideo = toggleVideo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the ScrollView root itself, which bind casts;
    // the optional attach happens just after.
    View root = inflater.inflate(R.layout.custom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMenuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Order is menuBackingLayout, onStage, raiseHand, removeParticipant, switchRole, toggleAudio,
    // toggleVideo. A missing toggleAudio stops the search before toggleVideo is looked up, and the
    // error names toggleAudio.
    missingId: {
      id = R.id.menuBackingLayout;
      LinearLayoutCompat menuBackingLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuBackingLayout == null) {
        break missingId;
      }

      id = R.id.onStage;
      TextView onStage = ViewBindings.findChildViewById(rootView, id);
      if (onStage == null) {
        break missingId;
      }

      id = R.id.raiseHand;
      TextView raiseHand = ViewBindings.findChildViewById(rootView, id);
      if (raiseHand == null) {
        break missingId;
      }

      id = R.id.removeParticipant;
      TextView removeParticipant = ViewBindings.findChildViewById(rootView, id);
      if (removeParticipant == null) {
        break missingId;
      }

      id = R.id.switchRole;
      TextView switchRole = ViewBindings.findChildViewById(rootView, id);
      if (switchRole == null) {
        break missingId;
      }

      id = R.id.toggleAudio;
      TextView toggleAudio = ViewBindings.findChildViewById(rootView, id);
      if (toggleAudio == null) {
        break missingId;
      }

      id = R.id.toggleVideo;
      TextView toggleVideo = ViewBindings.findChildViewById(rootView, id);
      if (toggleVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new CustomMenuLayoutBinding((ScrollView) rootView, menuBackingLayout, onStage,
          raiseHand, removeParticipant, switchRole, toggleAudio, toggleVideo);
    }
    // The message is built from the full resource name of the missing id and thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
