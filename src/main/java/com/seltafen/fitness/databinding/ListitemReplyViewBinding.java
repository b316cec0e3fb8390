/*
 * Gives typed access to every view of the reply-preview card in listitem_reply_view, so callers do
 * not have to look views up by id again. Both inflate methods lead into bind, which can also be
 * called directly on a view that is already inflated. bind finds each required child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find, so a binding
 * it returns has every field set. The root card is exposed twice, as getRoot() and as
 * mcvReplyView, and both refer to the same object.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemReplyViewBinding implements ViewBinding {
  /**
   * The card at the top of the layout, returned by getRoot(); bind fills it from the same cast as
   * mcvReplyView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clReplyImageContainer;

  @NonNull
  public final ConstraintLayout clReplyViewInner;

  @NonNull
  public final AppCompatImageView ivReplyAttachmentType;

  @NonNull
  public final ShapeableImageView ivReplyImage;

  /**
   * This is not found by a child lookup. bind assigns the root view itself here, so this field and
   * getRoot() always return the same card.
   */
  @NonNull
  public final MaterialCardView mcvReplyView;

  @NonNull
  public final AppCompatTextView tvReplyAuthor;

  @NonNull
  public final AppCompatTextView tvReplyText;

  private ListitemReplyViewBinding(@NonNull MaterialCardView rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clReplyImageContainer, @NonNull ConstraintLayout clReplyViewInner,
      @NonNull AppCompatImageView ivReplyAttachmentType, @NonNull ShapeableImageView ivReplyImage,
      @NonNull MaterialCardView mcvReplyView, @NonNull AppCompatTextView tvReplyAuthor,
      @NonNull AppCompatTextView tvReplyText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clReplyImageContainer = clReplyImageContainer;
    this.clReplyViewInner = clReplyViewInner;
    this.ivReplyAttachmentType = ivReplyAttachmentType;
    this.ivReplyImage = ivReplyImage;
    this.mcvReplyView = mcvReplyView;
    this.tvReplyAuthor = tvReplyAuthor;
    this.tvReplyText = tvReplyText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemReplyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReplyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so this call returns the card itself rather than the
    // parent. bind needs that card, and attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.listitem_reply_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemReplyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id it was looking for.
    // For example, if clReplyViewInner is absent, control leaves the block with id equal to
    // R.id.clReplyViewInner, and the code below reports that name.
    missingId: {
      id = R.id.barrier;
      // Returns null when no view with this id is found under rootView, and that null is what
      // triggers the break.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.clReplyImageContainer;
      ConstraintLayout clReplyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyImageContainer == null) {
        break missingId;
      }

      id = R.id.clReplyViewInner;
      ConstraintLayout clReplyViewInner = ViewBindings.findChildViewById(rootView, id);
      if (clReplyViewInner == null) {
        break missingId;
      }

      id = R.id.ivReplyAttachmentType;
      AppCompatImageView ivReplyAttachmentType = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyAttachmentType == null) {
        break missingId;
      }

      id = R.id.ivReplyImage;
      ShapeableImageView ivReplyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyImage == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself is the card. This cast throws a
      // ClassCastException if bind is given a view of another type.
      MaterialCardView mcvReplyView = (MaterialCardView) rootView;

      id = R.id.tvReplyAuthor;
      AppCompatTextView tvReplyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyAuthor == null) {
        break missingId;
      }

      id = R.id.tvReplyText;
      AppCompatTextView tvReplyText = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyText == null) {
        break missingId;
      }

      // Reached only after all seven child lookups have succeeded; the root is cast again to fill
      // the rootView field.
      return new ListitemReplyViewBinding((MaterialCardView) rootView, barrier,
          clReplyImageContainer, clReplyViewInner, ivReplyAttachmentType, ivReplyImage,
          mcvReplyView, tvReplyAuthor, tvReplyText);
    }
    // id holds the id whose lookup failed. getResourceName turns it into a readable resource name,
    // so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
