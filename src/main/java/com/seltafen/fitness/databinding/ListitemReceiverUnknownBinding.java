/*
 * Holds typed references to the views of the listitem_receiver_unknown layout, rooted in a
 * LinearLayout. The view set matches the text variant except that there is no action button.
 * Either inflate overload creates the tree and hands it to bind. bind checks fourteen IDs in a
 * fixed order, builds a nested ListitemReplyViewBinding for the reply subtree, and constructs the
 * instance only when every check passes, so no public field of a returned instance is null.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemReceiverUnknownBinding implements ViewBinding {
  /**
   * Returned by getRoot as the LinearLayout produced by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * A nested binding whose own fields give access to the views inside the clReplyView subtree.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final AppCompatImageView ivPic;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  /**
   * Found by R.id.parent inside the item; it is not the container argument of inflate.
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
   * Private; bind is the only caller and supplies each argument after a null check.
   */
  private ListitemReceiverUnknownBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull MaterialCardView holderImage, @NonNull AppCompatImageView ivPic,
      @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
      @NonNull ConstraintLayout parent, @NonNull AppCompatTextView placeholderInitials,
      @NonNull View replyLineView, @NonNull AppCompatTextView tvMessage,
      @NonNull AppCompatTextView tvMessageAuthor, @NonNull AppCompatTextView tvMessageDate,
      @NonNull AppCompatTextView tvMessageTime, @NonNull AppCompatTextView tvReactEmojis) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.holderImage = holderImage;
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

  @NonNull
  public static ListitemReceiverUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReceiverUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it
    // without adding the view; if attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.listitem_receiver_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind reaches the caller of inflate unchanged.
    return bind(root);
  }

  /**
   * Fails with NullPointerException on the first absent view and with ClassCastException if the
   * root or a found view has an unexpected type.
   */
  @NonNull
  public static ListitemReceiverUnknownBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    // A break jumps past the return to the throw; finishing the block normally is impossible
    // because it ends in a return.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      // Looked up as a generic View and then wrapped by ListitemReplyViewBinding.bind, which may
      // throw for views missing inside that subtree.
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

      // The ID uses underscores (tv_message_date) while the field is tvMessageDate; ib_action
      // appears only in the text variant.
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

      // Runs only after all fourteen lookups return non-null; the LinearLayout cast depends on the
      // layout root's type.
      return new ListitemReceiverUnknownBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, holderImage, ivPic, mcvReactEmojis, mcvTopTime, parent,
          placeholderInitials, replyLineView, tvMessage, tvMessageAuthor, tvMessageDate,
          tvMessageTime, tvReactEmojis);
    }
    // Resolves the failing ID to a name such as package:id/ivPic when ivPic is absent, and appends
    // it to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
