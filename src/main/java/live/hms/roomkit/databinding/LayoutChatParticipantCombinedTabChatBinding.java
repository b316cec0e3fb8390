/*
 * Gives typed access to the views of the chat tab layout: a PercentFrameLayout root plus twenty
 * child views found by id. Each instance comes from bind, either directly or through an inflate
 * overload. The inflate overloads always inflate detached, optionally add the root to the parent,
 * and then bind. bind looks up every required id below the root in a fixed order and throws a
 * NullPointerException naming the first absent id, so a finished binding never holds a null view.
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
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.meeting.chat.SingleSideFadeRecyclerview;

/**
 * Every field is final and set once by the private constructor, so the view references cannot
 * change after binding, and callers must bind again after re-inflating.
 */
public final class LayoutChatParticipantCombinedTabChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given view to PercentFrameLayout only
   * after all twenty lookups succeed, so a complete tree with a different root type fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final LinearLayout chatExtra;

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
  public final RelativeLayout chatView;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final LinearLayoutCompat emptyIndicator;

  @NonNull
  public final TextView emptyTitle;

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

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already passed its null check.
   */
  private LayoutChatParticipantCombinedTabChatBinding(@NonNull PercentFrameLayout rootView,
      @NonNull LinearLayout chatExtra, @NonNull SingleSideFadeRecyclerview chatMessages,
      @NonNull ImageView chatOptions, @NonNull MaterialCardView chatOptionsCard,
      @NonNull TextView chatPausedBy, @NonNull LinearLayoutCompat chatPausedContainer,
      @NonNull TextView chatPausedTitle, @NonNull RelativeLayout chatView,
      @NonNull EditText editTextMessage, @NonNull TextView emptyDescription,
      @NonNull LinearLayoutCompat emptyIndicator, @NonNull TextView emptyTitle,
      @NonNull ImageView iconSend, @NonNull ImageView messageEmptyImage,
      @NonNull ImageView pinCloseButton, @NonNull ConstraintLayout pinnedMessagesDisplay,
      @NonNull RecyclerView pinnedMessagesRecyclerView, @NonNull MaterialCardView sendToBackground,
      @NonNull MaterialTextView sendToChipText, @NonNull TextView userBlocked) {
    this.rootView = rootView;
    this.chatExtra = chatExtra;
    this.chatMessages = chatMessages;
    this.chatOptions = chatOptions;
    this.chatOptionsCard = chatOptionsCard;
    this.chatPausedBy = chatPausedBy;
    this.chatPausedContainer = chatPausedContainer;
    this.chatPausedTitle = chatPausedTitle;
    this.chatView = chatView;
    this.editTextMessage = editTextMessage;
    this.emptyDescription = emptyDescription;
    this.emptyIndicator = emptyIndicator;
    this.emptyTitle = emptyTitle;
    this.iconSend = iconSend;
    this.messageEmptyImage = messageEmptyImage;
    this.pinCloseButton = pinCloseButton;
    this.pinnedMessagesDisplay = pinnedMessagesDisplay;
    this.pinnedMessagesRecyclerView = pinnedMessagesRecyclerView;
    this.sendToBackground = sendToBackground;
    this.sendToChipText = sendToChipText;
    this.userBlocked = userBlocked;
  }

  /**
   * The return type is narrowed to PercentFrameLayout, so callers can use frame-specific API
   * without casting.
   */
  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater creates no layout params for
   * the root, so the root's layout_* attributes are not applied until the view is added somewhere
   * with params.
   */
  @NonNull
  public static LayoutChatParticipantCombinedTabChatBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatParticipantCombinedTabChatBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when the caller wants it attached. The
    // parent still supplies layout params built from the XML, and the returned view is the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_chat_participant_combined_tab_chat, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. The view is added before binding, so a tree that is missing an id
    // stays attached to the parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. Each lookup goes through ViewBindings.findChildViewById on
   * the root, so ids are searched below the root and not matched against the root view.
   */
  @NonNull
  public static LayoutChatParticipantCombinedTabChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block replaces nested ifs: any failed lookup jumps past the return to the throw
    // below, and only a full pass reaches the constructor. For example, if chatExtra and
    // chatMessages are found but chatOptions is not, id holds R.id.chatOptions when the break
    // happens, and the error names that resource.
    missingId: {
      id = R.id.chatExtra;
      LinearLayout chatExtra = ViewBindings.findChildViewById(rootView, id);
      if (chatExtra == null) {
        break missingId;
      }

      id = R.id.chatMessages;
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
      RelativeLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      // The resource ids edit_text_message and icon_send are snake case while their fields are
      // camel case, so when you search the layout for these views, use the ids and not the field
      // names.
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

      // Reached only when all twenty views were found. The root cast is the last step that can
      // still fail.
      return new LayoutChatParticipantCombinedTabChatBinding((PercentFrameLayout) rootView,
          chatExtra, chatMessages, chatOptions, chatOptionsCard, chatPausedBy, chatPausedContainer,
          chatPausedTitle, chatView, editTextMessage, emptyDescription, emptyIndicator, emptyTitle,
          iconSend, messageEmptyImage, pinCloseButton, pinnedMessagesDisplay,
          pinnedMessagesRecyclerView, sendToBackground, sendToChipText, userBlocked);
    }
    // getResourceName returns the fully qualified "package:type/entry" form, so the message shows
    // both the id type and the entry name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
