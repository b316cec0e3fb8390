/*
 * Keeps typed references to the twenty-three views of the layout_chat_merge layout, which has a
 * LinearLayout root. Both inflate methods build the tree and pass it to bind. bind resolves each
 * view by id in a fixed order and aborts at the first one missing, reporting its resource name.
 * The private constructor runs only after all lookups succeed, so every public field is non-null
 * and callers can use any of them without checks.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.meeting.chat.SingleSideFadeRecyclerview;

public final class LayoutChatMergeBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the top view, cast to LinearLayout in bind, and is never the same
   * object as chatView, because lookups search only below the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatExtra;

  @NonNull
  public final ImageView chatHamburgerMenu;

  @NonNull
  public final SingleSideFadeRecyclerview chatMessages;

  @NonNull
  public final ImageView chatOptions;

  @NonNull
  public final MaterialCardView chatOptionsCard;

  @NonNull
  public final TextView chatPausedBy;

  @NonNull
  public final LinearLayoutCompat chatPausedContainer;

  @NonNull
  public final TextView chatPausedTitle;

  @NonNull
  public final LinearLayout chatView;

  @NonNull
  public final RelativeLayout chatViewBackground;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final LinearLayoutCompat emptyIndicator;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView handRaise;

  @NonNull
  public final ImageView iconSend;

  @NonNull
  public final ImageView messageEmptyImage;

  @NonNull
  public final ImageView pinCloseButton;

  @NonNull
  public final ConstraintLayout pinnedMessagesDisplay;

  @NonNull
  public final RecyclerView pinnedMessagesRecyclerView;

  @NonNull
  public final MaterialCardView sendToBackground;

  @NonNull
  public final MaterialTextView sendToChipText;

  @NonNull
  public final TextView userBlocked;

  private LayoutChatMergeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chatExtra,
      @NonNull ImageView chatHamburgerMenu, @NonNull SingleSideFadeRecyclerview chatMessages,
      @NonNull ImageView chatOptions, @NonNull MaterialCardView chatOptionsCard,
      @NonNull TextView chatPausedBy, @NonNull LinearLayoutCompat chatPausedContainer,
      @NonNull TextView chatPausedTitle, @NonNull LinearLayout chatView,
      @NonNull RelativeLayout chatViewBackground, @NonNull EditText editTextMessage,
      @NonNull TextView emptyDescription, @NonNull LinearLayoutCompat emptyIndicator,
      @NonNull TextView emptyTitle, @NonNull ImageView handRaise, @NonNull ImageView iconSend,
      @NonNull ImageView messageEmptyImage, @NonNull ImageView pinCloseButton,
      @NonNull ConstraintLayout pinnedMessagesDisplay,
      @NonNull RecyclerView pinnedMessagesRecyclerView, @NonNull MaterialCardView sendToBackground,
      @NonNull MaterialTextView sendToChipText, @NonNull TextView userBlocked) {
    this.rootView = rootView;
    this.chatExtra = chatExtra;
    this.chatHamburgerMenu = chatHamburgerMenu;
    this.chatMessages = chatMessages;
    this.chatOptions = chatOptions;
    this.chatOptionsCard = chatOptionsCard;
    this.chatPausedBy = chatPausedBy;
    this.chatPausedContainer = chatPausedContainer;
    this.chatPausedTitle = chatPausedTitle;
    this.chatView = chatView;
    this.chatViewBackground = chatViewBackground;
    this.editTextMessage = editTextMessage;
    this.emptyDescription = emptyDescription;
    this.emptyIndicator = emptyIndicator;
    this.emptyTitle = emptyTitle;
    this.handRaise = handRaise;
    this.iconSend = iconSend;
    this.messageEmptyImage = messageEmptyImage;
    this.pinCloseButton = pinCloseButton;
    this.pinnedMessagesDisplay = pinnedMessagesDisplay;
    this.pinnedMessagesRecyclerView = pinnedMessagesRecyclerView;
    this.sendToBackground = sendToBackground;
    this.sendToChipText = sendToChipText;
    this.userBlocked = userBlocked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The root then gets no LayoutParams built by a
    // parent, so a caller adding it later must supply its own or accept defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent so that the inflater returns the new root. When
    // attaching is requested, the root is added after inflation, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_chat_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the exception comes after the root is
    // already in the parent's hierarchy.
    return bind(root);
  }

  @NonNull
  public static LayoutChatMergeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. Each assignment comes right before its lookup, so after a
    // break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.chatExtra;
      LinearLayout chatExtra = ViewBindings.findChildViewById(rootView, id);
      if (chatExtra == null) {
        break missingId;
      }

      id = R.id.chatHamburgerMenu;
      ImageView chatHamburgerMenu = ViewBindings.findChildViewById(rootView, id);
      if (chatHamburgerMenu == null) {
        break missingId;
      }

      id = R.id.chatMessages;
      // The assignment casts the generic result to the declared type. If the layout gives this id
      // a view of another class, this line throws ClassCastException rather than reaching the
      // missing-id message.
      SingleSideFadeRecyclerview chatMessages = ViewBindings.findChildViewById(rootView, id);
      if (chatMessages == null) {
        break missingId;
      }

      id = R.id.chatOptions;
      ImageView chatOptions = ViewBindings.findChildViewById(rootView, id);
      if (chatOptions == null) {
        break missingId;
      }

      id = R.id.chatOptionsCard;
      MaterialCardView chatOptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (chatOptionsCard == null) {
        break missingId;
      }

      id = R.id.chatPausedBy;
      TextView chatPausedBy = ViewBindings.findChildViewById(rootView, id);
      if (chatPausedBy == null) {
        break missingId;
      }

      id = R.id.chatPausedContainer;
      LinearLayoutCompat chatPausedContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatPausedContainer == null) {
        break missingId;
      }

      id = R.id.chatPausedTitle;
      TextView chatPausedTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatPausedTitle == null) {
        break missingId;
      }

      id = R.id.chatView;
      LinearLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.chatViewBackground;
      RelativeLayout chatViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (chatViewBackground == null) {
        break missingId;
      }

      // The first absent id in this sequence is the one reported. With both edit_text_message and
      // icon_send missing, the message names edit_text_message.
      id = R.id.edit_text_message;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.emptyDescription;
      TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescription == null) {
        break missingId;
      }

      id = R.id.emptyIndicator;
      LinearLayoutCompat emptyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyIndicator == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.handRaise;
      ImageView handRaise = ViewBindings.findChildViewById(rootView, id);
      if (handRaise == null) {
        break missingId;
      }

      id = R.id.icon_send;
      ImageView iconSend = ViewBindings.findChildViewById(rootView, id);
      if (iconSend == null) {
        break missingId;
      }

      id = R.id.messageEmptyImage;
      ImageView messageEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyImage == null) {
        break missingId;
      }

      id = R.id.pinCloseButton;
      ImageView pinCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (pinCloseButton == null) {
        break missingId;
      }

      id = R.id.pinnedMessagesDisplay;
      ConstraintLayout pinnedMessagesDisplay = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessagesDisplay == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree below the root, not only its direct children, so
      // how deeply a view is nested in the layout does not matter.
      id = R.id.pinnedMessagesRecyclerView;
      RecyclerView pinnedMessagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.sendToBackground;
      MaterialCardView sendToBackground = ViewBindings.findChildViewById(rootView, id);
      if (sendToBackground == null) {
        break missingId;
      }

      id = R.id.sendToChipText;
      MaterialTextView sendToChipText = ViewBindings.findChildViewById(rootView, id);
      if (sendToChipText == null) {
        break missingId;
      }

      id = R.id.userBlocked;
      TextView userBlocked = ViewBindings.findChildViewById(rootView, id);
      if (userBlocked == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups. A root of another type
      // therefore fails with ClassCastException only once every child has been found.
      return new LayoutChatMergeBinding((LinearLayout) rootView, chatExtra, chatHamburgerMenu,
          chatMessages, chatOptions, chatOptionsCard, chatPausedBy, chatPausedContainer,
          chatPausedTitle, chatView, chatViewBackground, editTextMessage, emptyDescription,
          emptyIndicator, emptyTitle, handRaise, iconSend, messageEmptyImage, pinCloseButton,
          pinnedMessagesDisplay, pinnedMessagesRecyclerView, sendToBackground, sendToChipText,
          userBlocked);
    }
    // getResourceName yields a package:type/entry string such as live.hms.roomkit:id/userBlocked,
    // making the message Missing required view with ID: live.hms.roomkit:id/userBlocked. An id
    // without a resource entry would make this call throw its own exception first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
