/*
 * Gives typed fields for every view of the listitem_sender_audio_attachment row: duration text,
 * upload and download progress, message status, date and time, seen marker, reactions, a line view
 * and a nested reply preview. Both inflate methods end in bind, which looks up 20 children by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The reply
 * preview view is passed on to ListitemReplyViewBinding.bind, so that card's own children are
 * checked too, and any failure there stops this bind before its later lookups. A binding that bind
 * returns holds only non-null views from a single inflated tree, with the root as getRoot().
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.CircleProgressBar;
import com.google.android.material.card.MaterialCardView;

public final class ListitemSenderAudioAttachmentBinding implements ViewBinding {
  /**
   * The LinearLayout root of the row, returned by getRoot(). bind casts the view to this type only
   * when it builds the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * This holds a nested binding rather than a View, so the reply card's author, text and image are
   * reached through its fields.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final CircleProgressBar downloadingProgress;

  /**
   * This text view takes the place of the name and size views that the other attachment row binds.
   */
  @NonNull
  public final AppCompatTextView fileDuration;

  @NonNull
  public final AppCompatImageView ivAttachmentType;

  @NonNull
  public final AppCompatImageView ivDownloadIcon;

  @NonNull
  public final AppCompatImageView ivMessageStatus;

  @NonNull
  public final AppCompatImageView ivUploadIcon;

  @NonNull
  public final ConstraintLayout layoutLoaders;

  @NonNull
  public final LinearLayout layoutSeen;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  @NonNull
  public final ConstraintLayout messageView;

  @NonNull
  public final View replyLineView;

  @NonNull
  public final AppCompatTextView tvMessageDate;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  @NonNull
  public final AppCompatTextView tvReactEmojis;

  @NonNull
  public final AppCompatTextView tvSeen;

  @NonNull
  public final ProgressBar uploadingProgress;

  /**
   * This is found under the id v_line and kept as a plain View; bind applies no narrower type to
   * it.
   */
  @NonNull
  public final View vLine;

  private ListitemSenderAudioAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull CircleProgressBar downloadingProgress, @NonNull AppCompatTextView fileDuration,
      @NonNull AppCompatImageView ivAttachmentType, @NonNull AppCompatImageView ivDownloadIcon,
      @NonNull AppCompatImageView ivMessageStatus, @NonNull AppCompatImageView ivUploadIcon,
      @NonNull ConstraintLayout layoutLoaders, @NonNull LinearLayout layoutSeen,
      @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
      @NonNull ConstraintLayout messageView, @NonNull View replyLineView,
      @NonNull AppCompatTextView tvMessageDate, @NonNull AppCompatTextView tvMessageTime,
      @NonNull AppCompatTextView tvReactEmojis, @NonNull AppCompatTextView tvSeen,
      @NonNull ProgressBar uploadingProgress, @NonNull View vLine) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.downloadingProgress = downloadingProgress;
    this.fileDuration = fileDuration;
    this.ivAttachmentType = ivAttachmentType;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMessageStatus = ivMessageStatus;
    this.ivUploadIcon = ivUploadIcon;
    this.layoutLoaders = layoutLoaders;
    this.layoutSeen = layoutSeen;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.messageView = messageView;
    this.replyLineView = replyLineView;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageTime = tvMessageTime;
    this.tvReactEmojis = tvReactEmojis;
    this.tvSeen = tvSeen;
    this.uploadingProgress = uploadingProgress;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSenderAudioAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSenderAudioAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned view is the row root that bind expects. The
    // parent, when given, only supplies layout params until the manual add below.
    View root = inflater.inflate(R.layout.listitem_sender_audio_attachment, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws a NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSenderAudioAttachmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that comes back null breaks out of this block. id is left at the id that failed,
    // and that is the id the code after the block reports.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      // A missing reply card is reported under clReplyView's own id before any nested check runs.
      View clReplyView = ViewBindings.findChildViewById(rootView, id);
      if (clReplyView == null) {
        break missingId;
      }
      // Casts the found view to MaterialCardView and checks the reply card's children. If one of
      // those is missing, the exception names that inner id, not clReplyView.
      ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.downloadingProgress;
      // The declared type is an unchecked cast from the generic lookup. A view of another class
      // under this id throws a ClassCastException here rather than taking the missing-id path.
      CircleProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.fileDuration;
      AppCompatTextView fileDuration = ViewBindings.findChildViewById(rootView, id);
      if (fileDuration == null) {
        break missingId;
      }

      id = R.id.ivAttachmentType;
      AppCompatImageView ivAttachmentType = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentType == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      AppCompatImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivMessageStatus;
      AppCompatImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.ivUploadIcon;
      AppCompatImageView ivUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadIcon == null) {
        break missingId;
      }

      id = R.id.layoutLoaders;
      ConstraintLayout layoutLoaders = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoaders == null) {
        break missingId;
      }

      // layout_seen, tv_message_date, tv_seen and v_line are the underscore ids, and they map to
      // the fields layoutSeen, tvMessageDate, tvSeen and vLine.
      id = R.id.layout_seen;
      LinearLayout layoutSeen = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeen == null) {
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

      id = R.id.replyLineView;
      View replyLineView = ViewBindings.findChildViewById(rootView, id);
      if (replyLineView == null) {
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

      id = R.id.tv_seen;
      AppCompatTextView tvSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvSeen == null) {
        break missingId;
      }

      id = R.id.uploadingProgress;
      ProgressBar uploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgress == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The root's cast to LinearLayout happens
      // here, so a root of the wrong type is caught only after all children are found.
      return new ListitemSenderAudioAttachmentBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, downloadingProgress, fileDuration, ivAttachmentType, ivDownloadIcon,
          ivMessageStatus, ivUploadIcon, layoutLoaders, layoutSeen, mcvReactEmojis, mcvTopTime,
          messageView, replyLineView, tvMessageDate, tvMessageTime, tvReactEmojis, tvSeen,
          uploadingProgress, vLine);
    }
    // Turns the failed id into its readable resource name, so the exception message shows which
    // view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
