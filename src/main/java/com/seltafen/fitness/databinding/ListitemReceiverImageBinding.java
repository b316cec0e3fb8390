/*
 * Holds typed references to the views of the listitem_receiver_image layout, rooted in a
 * LinearLayout. Both inflate overloads create the hierarchy and pass it to bind, which can also be
 * called on a root inflated elsewhere. bind searches for eighteen children by id in a set order
 * and builds the binding only when all of them exist, otherwise it throws naming the first absent
 * id. The reply area is held as a nested ListitemReplyViewBinding, and getRoot returns the
 * LinearLayout root.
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

public final class ListitemReceiverImageBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  /**
   * A nested binding produced by ListitemReplyViewBinding.bind on the clReplyView child, not a
   * view itself.
   */
  @NonNull
  public final ListitemReplyViewBinding clReplyView;

  @NonNull
  public final CircleProgressBar downloadingProgress;

  @NonNull
  public final ConstraintLayout fakeView;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final FDButton ivDownloadIcon;

  @NonNull
  public final ShapeableImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivPic;

  /**
   * Typed as ConstraintLayout, so code using it gets the layout type that bind finds under this
   * id.
   */
  @NonNull
  public final ConstraintLayout mcvDownloadIcon;

  @NonNull
  public final MaterialCardView mcvReactEmojis;

  @NonNull
  public final MaterialCardView mcvTopTime;

  /**
   * Names the child whose id is R.id.parent, distinct from the ViewGroup passed to inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final View replyLineView;

  @NonNull
  public final AppCompatTextView tvMessageAuthor;

  /**
   * Looked up through the id tv_message_date, so that is the name an error for it would show.
   */
  @NonNull
  public final AppCompatTextView tvMessageDate;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  @NonNull
  public final AppCompatTextView tvReactEmojis;

  /**
   * Only bind calls this, once every lookup has returned a view; parameters must stay in the same
   * order as the arguments bind passes.
   */
  private ListitemReceiverImageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull ListitemReplyViewBinding clReplyView,
      @NonNull CircleProgressBar downloadingProgress, @NonNull ConstraintLayout fakeView,
      @NonNull MaterialCardView holderImage, @NonNull FDButton ivDownloadIcon,
      @NonNull ShapeableImageView ivMessage, @NonNull AppCompatImageView ivPic,
      @NonNull ConstraintLayout mcvDownloadIcon, @NonNull MaterialCardView mcvReactEmojis,
      @NonNull MaterialCardView mcvTopTime, @NonNull ConstraintLayout parent,
      @NonNull AppCompatTextView placeholderInitials, @NonNull View replyLineView,
      @NonNull AppCompatTextView tvMessageAuthor, @NonNull AppCompatTextView tvMessageDate,
      @NonNull AppCompatTextView tvMessageTime, @NonNull AppCompatTextView tvReactEmojis) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.clReplyView = clReplyView;
    this.downloadingProgress = downloadingProgress;
    this.fakeView = fakeView;
    this.holderImage = holderImage;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMessage = ivMessage;
    this.ivPic = ivPic;
    this.mcvDownloadIcon = mcvDownloadIcon;
    this.mcvReactEmojis = mcvReactEmojis;
    this.mcvTopTime = mcvTopTime;
    this.parent = parent;
    this.placeholderInitials = placeholderInitials;
    this.replyLineView = replyLineView;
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
   * Inflates without a container, so the root has no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static ListitemReceiverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachment off, letting parent supply layout params, then calls addView
   * only when attachToParent is true; passing true with a null parent throws NullPointerException
   * there.
   */
  @NonNull
  public static ListitemReceiverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_receiver_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated root goes through bind, so a layout without one of the required ids fails
    // here.
    return bind(root);
  }

  /**
   * Searches under rootView for each required id in order and constructs the binding only if none
   * is absent; a root that is not a LinearLayout throws ClassCastException at the cast in the
   * final constructor call.
   */
  @NonNull
  public static ListitemReceiverImageBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is assigned before each search so that after a break it holds exactly the id that was
      // not found; with fakeView and ivMessage both absent, the message names fakeView only.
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
      // The reply child is bound right after it is found, before downloadingProgress and the rest
      // are looked up.
      ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

      id = R.id.downloadingProgress;
      CircleProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.fakeView;
      ConstraintLayout fakeView = ViewBindings.findChildViewById(rootView, id);
      if (fakeView == null) {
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
      // The view under this id is taken as a ShapeableImageView; a view of another class here
      // raises ClassCastException rather than the missing-view error.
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

      return new ListitemReceiverImageBinding((LinearLayout) rootView, clReplyContainer,
          binding_clReplyView, downloadingProgress, fakeView, holderImage, ivDownloadIcon,
          ivMessage, ivPic, mcvDownloadIcon, mcvReactEmojis, mcvTopTime, parent,
          placeholderInitials, replyLineView, tvMessageAuthor, tvMessageDate, tvMessageTime,
          tvReactEmojis);
    }
    // Reached only through a break; the stored id becomes a full resource name, such as
    // com.seltafen.fitness:id/ivMessage, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull return, so callers never receive a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
