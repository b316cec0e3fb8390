/*
 * Holds typed references to the views of the listitem_receiver_video layout, rooted in a
 * LinearLayout. The layout carries a preview image, a play view, a download control with a
 * progress view and a save icon, but no message text view. Either inflate overload creates the
 * tree and passes it to bind. bind resolves twenty child IDs in order, wraps the reply subtree in
 * a nested ListitemReplyViewBinding, and builds the instance only when all are found. The fields
 * are final and non-null once the constructor runs.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemReceiverVideoBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, typed as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * A nested binding, not a view; the reply subtree's views are reached through its fields.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  /**
   * A CircleProgressBar from the project's views package, resolved like any other view by its ID.
   */
  @NonNull
  public final CircleProgressBar downloadingProgress;

  @NonNull
  public final MaterialCardView holderImage;

  /**
   * An FDButton from the project's views package; bind's lookup fails with ClassCastException if
   * the view under this ID has another type.
   */
  @NonNull
  public final FDButton ivDownloadIcon;

  @NonNull
  public final ShapeableImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivPic;

  /**
   * Typed as a ConstraintLayout, not a card view, despite its prefix.
   */
  @NonNull
  public final ConstraintLayout mcvDownloadIcon;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  @NonNull
  public final ConstraintLayout message;

  /**
   * The ConstraintLayout with ID parent inside the item; it is separate from the ViewGroup
   * argument of inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View play;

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
   * Private; bind is the only caller and passes every view after its null check.
   */
  private ListitemReceiverVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull CircleProgressBar downloadingProgress, @NonNull MaterialCardView holderImage,
      @NonNull FDButton ivDownloadIcon, @NonNull ShapeableImageView ivMessage,
      @NonNull AppCompatImageView ivPic, @NonNull ConstraintLayout mcvDownloadIcon,
      @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
      @NonNull ConstraintLayout message, @NonNull ConstraintLayout parent,
      @NonNull AppCompatTextView placeholderInitials, @NonNull View play,
      @NonNull View replyLineView, @NonNull AppCompatImageView saveFile,
      @NonNull AppCompatTextView tvMessageAuthor, @NonNull AppCompatTextView tvMessageDate,
      @NonNull AppCompatTextView tvMessageTime, @NonNull AppCompatTextView tvReactEmojis) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.downloadingProgress = downloadingProgress;
    this.holderImage = holderImage;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMessage = ivMessage;
    this.ivPic = ivPic;
    this.mcvDownloadIcon = mcvDownloadIcon;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.message = message;
    this.parent = parent;
    this.placeholderInitials = placeholderInitials;
    this.play = play;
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
  public static ListitemReceiverVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReceiverVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater still uses parent for layout params but does not add
    // the view; attachToParent true needs a non-null parent because of the addView call.
    View root = inflater.inflate(R.layout.listitem_receiver_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view, or ClassCastException if the root is
   * not a LinearLayout or a found view does not match its variable's type.
   */
  @NonNull
  public static ListitemReceiverVideoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID whose view was missing.
    int id;
    // Every null check breaks out of this block; the constructor call at its end runs only when
    // none of them do.
    missingId: {
      id = R.id.clReplyContainer;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.clReplyView;
      // Found as a plain View because ListitemReplyViewBinding.bind turns it into a nested binding
      // and checks its children itself.
      View clReplyView = ViewBindings.findChildViewById(rootView, id);
      if (clReplyView == null) {
        break missingId;
      }
      ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.downloadingProgress;
      // findChildViewById returns a generic view type, so the cast to CircleProgressBar happens at
      // this assignment.
      CircleProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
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

      id = R.id.ivPic;
      AppCompatImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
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

      id = R.id.message;
      ConstraintLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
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

      id = R.id.play;
      // play and replyLineView need no specific type, so any View under these IDs is accepted.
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

      id = R.id.tvMessageAuthor;
      AppCompatTextView tvMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAuthor == null) {
        break missingId;
      }

      // The resource ID tv_message_date uses underscores while the field uses camel case.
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

      // Reached only after all twenty lookups succeed; the constructor receives them in
      // declaration order with the nested reply binding in place of its raw view.
      return new ListitemReceiverVideoBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, downloadingProgress, holderImage, ivDownloadIcon, ivMessage, ivPic,
          mcvDownloadIcon, mcvReactEmojis, mcvTopTime, message, parent, placeholderInitials, play,
          replyLineView, saveFile, tvMessageAuthor, tvMessageDate, tvMessageTime, tvReactEmojis);
    }
    // Converts the failing ID to a resource name. For example, a missing saveFile gives a message
    // ending in a name of the form package:id/saveFile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
