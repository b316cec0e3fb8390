/*
 * Holds typed references to the child views of the listitem_sender_video layout so callers can
 * reach them without repeated lookups. Callers either call inflate, which inflates the layout and
 * optionally adds it to a parent, or call bind on a view that is already inflated. Both paths end
 * in bind, which looks up every required child by id and builds the instance through the private
 * constructor. A nested ListitemReplyViewBinding is built from the clReplyView child during the
 * same pass. All fields are final, so an instance keeps the views found at bind time.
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
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemSenderVideoBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the supplied view to LinearLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * Not a view but a nested binding, created by passing the clReplyView child to
   * ListitemReplyViewBinding.bind, so the reply view's own children are reached through it.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final CircleProgressBar downloadingProgress;

  @NonNull
  public final FDButton ivDownloadIcon;

  @NonNull
  public final ShapeableImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivMessageStatus;

  @NonNull
  public final LinearLayout layoutSeen;

  @NonNull
  public final ConstraintLayout mcvDownloadIcon;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  @NonNull
  public final ConstraintLayout messageBody;

  @NonNull
  public final View play;

  @NonNull
  public final View replyLineView;

  @NonNull
  public final AppCompatImageView saveFile;

  @NonNull
  public final AppCompatTextView tvMessageDate;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  @NonNull
  public final AppCompatTextView tvReactEmojis;

  @NonNull
  public final AppCompatTextView tvSeen;

  @NonNull
  public final View uploadFailed;

  @NonNull
  public final ProgressBar uploadingProgress;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor only stores the references.
   */
  private ListitemSenderVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull CircleProgressBar downloadingProgress, @NonNull FDButton ivDownloadIcon,
      @NonNull ShapeableImageView ivMessage, @NonNull AppCompatImageView ivMessageStatus,
      @NonNull LinearLayout layoutSeen, @NonNull ConstraintLayout mcvDownloadIcon,
      @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
      @NonNull ConstraintLayout messageBody, @NonNull View play, @NonNull View replyLineView,
      @NonNull AppCompatImageView saveFile, @NonNull AppCompatTextView tvMessageDate,
      @NonNull AppCompatTextView tvMessageTime, @NonNull AppCompatTextView tvReactEmojis,
      @NonNull AppCompatTextView tvSeen, @NonNull View uploadFailed,
      @NonNull ProgressBar uploadingProgress) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.downloadingProgress = downloadingProgress;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMessage = ivMessage;
    this.ivMessageStatus = ivMessageStatus;
    this.layoutSeen = layoutSeen;
    this.mcvDownloadIcon = mcvDownloadIcon;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.messageBody = messageBody;
    this.play = play;
    this.replyLineView = replyLineView;
    this.saveFile = saveFile;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageTime = tvMessageTime;
    this.tvReactEmojis = tvReactEmojis;
    this.tvSeen = tvSeen;
    this.uploadFailed = uploadFailed;
    this.uploadingProgress = uploadingProgress;
  }

  /**
   * Returns the same LinearLayout that bind received as its root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSenderVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSenderVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below; passing parent still lets the inflater
    // build layout parameters suited to that parent.
    View root = inflater.inflate(R.layout.listitem_sender_video, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSenderVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup assigns id first, so when a lookup returns null and the break leaves this block,
    // id names exactly the view that was missing.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      View clReplyView = ViewBindings.findChildViewById(rootView, id);
      if (clReplyView == null) {
        break missingId;
      }
      // Runs only after clReplyView is found. Any exception thrown inside that nested bind
      // propagates out of this method and does not reach the missing-id report below.
      ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.downloadingProgress;
      CircleProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      FDButton ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivMessage;
      ShapeableImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.ivMessageStatus;
      AppCompatImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      // The resource ids follow their own naming, such as layout_seen for the layoutSeen field, so
      // an error reports the resource name rather than the field name.
      id = R.id.layout_seen;
      LinearLayout layoutSeen = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeen == null) {
        break missingId;
      }

      id = R.id.mcvDownloadIcon;
      ConstraintLayout mcvDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcvDownloadIcon == null) {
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

      id = R.id.messageBody;
      ConstraintLayout messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.play;
      View play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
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

      id = R.id.uploadFailed;
      View uploadFailed = ViewBindings.findChildViewById(rootView, id);
      if (uploadFailed == null) {
        break missingId;
      }

      // Checks run in a fixed order, so when several views are absent only the first is reported.
      // For example, if both play and uploadingProgress are missing, the exception names play.
      id = R.id.uploadingProgress;
      ProgressBar uploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast assumes the layout's top-level
      // element is a LinearLayout.
      return new ListitemSenderVideoBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, downloadingProgress, ivDownloadIcon, ivMessage, ivMessageStatus,
          layoutSeen, mcvDownloadIcon, mcvReactEmojis, mcvTopTime, messageBody, play, replyLineView,
          saveFile, tvMessageDate, tvMessageTime, tvReactEmojis, tvSeen, uploadFailed,
          uploadingProgress);
    }
    // Reached only through a break; turns the numeric id left by the failing lookup into its full
    // resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
