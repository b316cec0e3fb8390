/*
 * Holds typed references to the views of the listitem_receiver_text layout, whose root is a
 * LinearLayout, so callers can reach them without their own ID lookups. Either inflate overload
 * builds the view tree and passes it to bind. bind resolves each required child by ID, wraps the
 * reply subtree in its own ListitemReplyViewBinding, and only then calls the private constructor.
 * Because bind stops at the first missing view, every public field of a returned instance refers
 * to a real view, and the fields never change after construction.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemReceiverTextBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * Not a view but a nested binding over the clReplyView subtree, so the reply views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final AppCompatImageButton ibAction;

  @NonNull
  public final AppCompatImageView ivPic;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  /**
   * A ConstraintLayout inside the item, found by R.id.parent; it is unrelated to the ViewGroup
   * parameter of inflate that shares its name.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final View replyLineView;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMessageAuthor;

  @NonNull
  public final AppCompatTextView tvMessageDate;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  @NonNull
  public final AppCompatTextView tvReactEmojis;

  /**
   * Private, so instances come only from bind, which passes each view after its null check.
   */
  private ListitemReceiverTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull MaterialCardView holderImage, @NonNull AppCompatImageButton ibAction,
      @NonNull AppCompatImageView ivPic, @NonNull MaterialCardView mcvReactEmojis,
      @NonNull MaterialCardView mcvTopTime, @NonNull ConstraintLayout parent,
      @NonNull AppCompatTextView placeholderInitials, @NonNull View replyLineView,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvMessageAuthor,
      @NonNull AppCompatTextView tvMessageDate, @NonNull AppCompatTextView tvMessageTime,
      @NonNull AppCompatTextView tvReactEmojis) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.holderImage = holderImage;
    this.ibAction = ibAction;
    this.ivPic = ivPic;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.parent = parent;
    this.placeholderInitials = placeholderInitials;
    this.replyLineView = replyLineView;
    this.tvMessage = tvMessage;
    this.tvMessageAuthor = tvMessageAuthor;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageTime = tvMessageTime;
    this.tvReactEmojis = tvReactEmojis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ListitemReceiverTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReceiverTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // while attaching is left to the next step; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.listitem_receiver_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required view is absent, and ClassCastException if rootView
   * is not a LinearLayout or a found view has another type than its variable.
   */
  @NonNull
  public static ListitemReceiverTextBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID that failed, which the
    // code after the block reports.
    int id;
    // Any break leaves this labeled block and skips the constructor call; only the first missing
    // view in lookup order is reported.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      // Fetched as a plain View because ListitemReplyViewBinding.bind wraps it next and runs its
      // own checks on that subtree.
      View clReplyView = ViewBindings.findChildViewById(rootView, id);
      if (clReplyView == null) {
        break missingId;
      }
      ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      // The resource name ib_action differs in form from the field ibAction; tv_message_date and
      // tvMessageDate differ the same way.
      id = R.id.ib_action;
      AppCompatImageButton ibAction = ViewBindings.findChildViewById(rootView, id);
      if (ibAction == null) {
        break missingId;
      }

      id = R.id.ivPic;
      AppCompatImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.mcvReactEmojis;
      MaterialCardView mcvReactEmojis = ViewBindings.findChildViewById(rootView, id);
      if (mcvReactEmojis == null) {
        break missingId;
      }

      id = R.id.mcvTopTime;
      MaterialCardView mcvTopTime = ViewBindings.findChildViewById(rootView, id);
      if (mcvTopTime == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      id = R.id.replyLineView;
      View replyLineView = ViewBindings.findChildViewById(rootView, id);
      if (replyLineView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageAuthor;
      AppCompatTextView tvMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAuthor == null) {
        break missingId;
      }

      id = R.id.tv_message_date;
      AppCompatTextView tvMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tvMessageTime;
      AppCompatTextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      id = R.id.tvReactEmojis;
      AppCompatTextView tvReactEmojis = ViewBindings.findChildViewById(rootView, id);
      if (tvReactEmojis == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast relies on the layout root being a
      // LinearLayout.
      return new ListitemReceiverTextBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, holderImage, ibAction, ivPic, mcvReactEmojis, mcvTopTime, parent,
          placeholderInitials, replyLineView, tvMessage, tvMessageAuthor, tvMessageDate,
          tvMessageTime, tvReactEmojis);
    }
    // Turns the failing ID into its full resource name. For example, if tvMessage is absent, id is
    // R.id.tvMessage and the message ends with a name of the form package:id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
