/*
 * Binds the list_item_chat layout, a ConstraintLayout root with eight required children: a plain
 * View, four text views, a card and two image buttons. Both inflate overloads inflate without
 * attaching, optionally add the root to a parent, then call bind. bind resolves the eight ids in a
 * fixed order. It either builds the binding from all of them or throws NullPointerException naming
 * the first id that was absent. Each field is final, so a binding stays tied to the one view tree
 * it was created from.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class ListItemChatBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blueBar;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final ImageButton messageOptionsImageButton;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialCardView sentBackground;

  @NonNull
  public final MaterialTextView sentTo;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final ImageButton viewMore;

  private ListItemChatBinding(@NonNull ConstraintLayout rootView, @NonNull View blueBar,
      @NonNull MaterialTextView message, @NonNull ImageButton messageOptionsImageButton,
      @NonNull MaterialTextView name, @NonNull MaterialCardView sentBackground,
      @NonNull MaterialTextView sentTo, @NonNull MaterialTextView time,
      @NonNull ImageButton viewMore) {
    this.rootView = rootView;
    this.blueBar = blueBar;
    this.message = message;
    this.messageOptionsImageButton = messageOptionsImageButton;
    this.name = name;
    this.sentBackground = sentBackground;
    this.sentTo = sentTo;
    this.time = time;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so attachToParent alone decides attachment; true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static ListItemChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error message: with blue_bar and time both absent, blue_bar is the
      // one reported.
      id = R.id.blue_bar;
      View blueBar = ViewBindings.findChildViewById(rootView, id);
      if (blueBar == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_options_image_button;
      ImageButton messageOptionsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageOptionsImageButton == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sentBackground;
      MaterialCardView sentBackground = ViewBindings.findChildViewById(rootView, id);
      if (sentBackground == null) {
        break missingId;
      }

      id = R.id.sentTo;
      MaterialTextView sentTo = ViewBindings.findChildViewById(rootView, id);
      if (sentTo == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.viewMore;
      ImageButton viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ListItemChatBinding((ConstraintLayout) rootView, blueBar, message,
          messageOptionsImageButton, name, sentBackground, sentTo, time, viewMore);
    }
    // id holds the failing lookup's id; getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
