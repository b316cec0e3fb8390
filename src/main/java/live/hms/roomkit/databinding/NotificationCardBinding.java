/*
 * Binds the notification_card layout, rooted at a CardView, to typed references for its
 * action_button, cross_icon, heading, icon and ribbon children. bind finds each child by id in
 * turn and stores the root itself as card. It builds the binding only when every lookup succeeds.
 * inflate creates the tree, optionally attaches it, and feeds it to bind.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class NotificationCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionButton;

  /**
   * The same object as getRoot(). bind casts the root into this field instead of searching for a
   * child.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView crossIcon;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as plain View, so any view class under id ribbon satisfies bind.
   */
  @NonNull
  public final View ribbon;

  private NotificationCardBinding(@NonNull CardView rootView, @NonNull TextView actionButton,
      @NonNull CardView card, @NonNull ImageView crossIcon, @NonNull TextView heading,
      @NonNull ImageView icon, @NonNull View ribbon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.crossIcon = crossIcon;
    this.heading = heading;
    this.icon = icon;
    this.ribbon = ribbon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the CardView root. With attachToParent true, a
    // non-null parent is required for addView.
    View root = inflater.inflate(R.layout.notification_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // action_button is searched before the root is cast. So a missing action_button is reported
      // as a missing view even when the root is not a CardView, while later misses are reported
      // only after the cast succeeded.
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView. No lookup is needed, because the
      // card is the root.
      CardView card = (CardView) rootView;

      id = R.id.cross_icon;
      ImageView crossIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ribbon;
      View ribbon = ViewBindings.findChildViewById(rootView, id);
      if (ribbon == null) {
        break missingId;
      }

      // Reached only when all five child lookups found a view.
      return new NotificationCardBinding((CardView) rootView, actionButton, card, crossIcon, heading,
          icon, ribbon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
