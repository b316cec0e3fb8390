/*
 * Collects typed references to the views of an inflated received-attachment message item whose
 * root is a LinearLayout. One included sub-layout among them is wrapped in its own
 * ListitemReplyViewBinding. Both inflate overloads inflate the layout and call bind, which walks
 * the child IDs in a fixed order, binding the nested reply view as soon as it is found. The object
 * is built only if every lookup succeeds. The first missing ID ends the walk and is reported by
 * its resource name in a NullPointerException.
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
import com.seltafen.fitness.views.CircleProgressBar;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class ListitemReceiverAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * Unlike the other fields this is a binding, not a view: it wraps the included reply layout,
   * whose own children are reached through it.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final CircleProgressBar downloadingProgress;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final AppCompatImageView ivAttachmentType;

  @NonNull
  public final FDButton ivDownloadIcon;

  @NonNull
  public final AppCompatImageView ivPic;

  @NonNull
  public final ConstraintLayout layoutLoaders;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  @NonNull
  public final ConstraintLayout messageView;

  /**
   * This field is a ConstraintLayout named parent; in the static inflate methods the name parent
   * refers to the ViewGroup parameter instead, since static code cannot see instance fields.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final View replyLineView;

  @NonNull
  public final AppCompatImageView saveFile;

  @NonNull
  public final AppCompatTextView tvMessageAuthor;

  @NonNull
  public final AppCompatTextView tvMessageDate;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  @NonNull
  public final AppCompatTextView tvReactEmojis;

  /**
   * Many parameters share a type, such as the seven AppCompatTextView and four ConstraintLayout
   * ones, so the call in bind must keep this exact order; swapping two of the same type still
   * compiles but wires fields to the wrong views.
   */
  private ListitemReceiverAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull CircleProgressBar downloadingProgress, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatTextView fileSize, @NonNull MaterialCardView holderImage,
      @NonNull AppCompatImageView ivAttachmentType, @NonNull FDButton ivDownloadIcon,
      @NonNull AppCompatImageView ivPic, @NonNull ConstraintLayout layoutLoaders,
      @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
      @NonNull ConstraintLayout messageView, @NonNull ConstraintLayout parent,
      @NonNull AppCompatTextView placeholderInitials, @NonNull View replyLineView,
      @NonNull AppCompatImageView saveFile, @NonNull AppCompatTextView tvMessageAuthor,
      @NonNull AppCompatTextView tvMessageDate, @NonNull AppCompatTextView tvMessageTime,
      @NonNull AppCompatTextView tvReactEmojis) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.downloadingProgress = downloadingProgress;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.holderImage = holderImage;
    this.ivAttachmentType = ivAttachmentType;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivPic = ivPic;
    this.layoutLoaders = layoutLoaders;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.messageView = messageView;
    this.parent = parent;
    this.placeholderInitials = placeholderInitials;
    this.replyLineView = replyLineView;
    this.saveFile = saveFile;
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
  public static ListitemReceiverAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached
    // anywhere; callers that place the item in a container use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReceiverAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the false flag leaves attaching to the explicit
    // addView that follows, and in both cases bind sees the same root.
    View root = inflater.inflate(R.layout.listitem_receiver_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemReceiverAttachmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step first stores the ID in id, so after a break the shared code below knows which
    // lookup failed.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      // Fetched as a plain View and checked for presence only; its children are then resolved by
      // ListitemReplyViewBinding.bind on the next line.
      View clReplyView = ViewBindings.findChildViewById(rootView, id);
      if (clReplyView == null) {
        break missingId;
      }
      // If the nested bind throws, that happens before downloadingProgress and later IDs are
      // searched, and this method's own message is not produced.
      ListitemReplyViewBinding clReplyViewBinding = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.downloadingProgress;
      CircleProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.fileName;
      AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivAttachmentType;
      AppCompatImageView ivAttachmentType = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentType == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      FDButton ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivPic;
      AppCompatImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.layoutLoaders;
      ConstraintLayout layoutLoaders = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoaders == null) {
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

      id = R.id.messageView;
      ConstraintLayout messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.parent;
      // This local shares its name with the field it is later stored in; the lookup reads
      // R.id.parent, an ID of the layout, not the view's parent in the hierarchy.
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

      id = R.id.saveFile;
      AppCompatImageView saveFile = ViewBindings.findChildViewById(rootView, id);
      if (saveFile == null) {
        break missingId;
      }

      id = R.id.tvMessageAuthor;
      AppCompatTextView tvMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAuthor == null) {
        break missingId;
      }

      // Unlike its neighbours this ID is spelled tv_message_date, while the field keeps the
      // camel-case name tvMessageDate; searches for the ID should use the underscore form.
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

      // The cast to LinearLayout happens only after every child is found, so a missing child is
      // reported before a wrongly typed root would be.
      return new ListitemReceiverAttachmentBinding((LinearLayout) rootView, clReplyContainer,
          clReplyViewBinding, downloadingProgress, fileName, fileSize, holderImage, ivAttachmentType,
          ivDownloadIcon, ivPic, layoutLoaders, mcvReactEmojis, mcvTopTime, messageView, parent,
          placeholderInitials, replyLineView, saveFile, tvMessageAuthor, tvMessageDate,
          tvMessageTime, tvReactEmojis);
    }
    // For example, if every view through holderImage resolves but ivAttachmentType does not, id is
    // R.id.ivAttachmentType and the message ends in its resource name, id/ivAttachmentType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
