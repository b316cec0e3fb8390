/*
 * Keeps direct references to the views of the listitem_sender_image layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the tree from that layout and passes
 * its root to bind. bind looks up fifteen required children by id, wraps the clReplyView child in
 * a ListitemReplyViewBinding, and hands every result to the private constructor. All fields are
 * final and set once there, so an instance always refers to one fixed tree. If any required child
 * is absent, bind throws instead of returning a partly filled object.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemSenderImageBinding implements ViewBinding {
    /**
     * This is the tree's root, kept private and exposed only through getRoot. bind fills it by
     * casting the given view to LinearLayout, so a root of any other type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clReplyContainer;

    /**
     * This holds the binding built from the clReplyView child, not a View, so the nested views are
     * reached through this object.
     */
    @NonNull
    public final ListitemReplyViewBinding clReplyView;

    @NonNull
    public final ConstraintLayout fakeView;

    @NonNull
    public final ShapeableImageView ivMessage;

    @NonNull
    public final AppCompatImageView ivMessageStatus;

    @NonNull
    public final LinearLayout layoutSeen;

    @NonNull
    public final MaterialCardView mcvReactEmojis;

    @NonNull
    public final MaterialCardView mcvTopTime;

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
    public final View uploadFailed;

    @NonNull
    public final ProgressBar uploadingProgress;

    /**
     * Being private, this leaves bind as the only way to create an instance. It assigns each
     * argument without checking it, because bind has already rejected every null lookup before
     * calling it.
     */
    private ListitemSenderImageBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clReplyContainer,
            @NonNull ListitemReplyViewBinding clReplyView, @NonNull ConstraintLayout fakeView,
            @NonNull ShapeableImageView ivMessage, @NonNull AppCompatImageView ivMessageStatus,
            @NonNull LinearLayout layoutSeen, @NonNull MaterialCardView mcvReactEmojis,
            @NonNull MaterialCardView mcvTopTime, @NonNull View replyLineView,
            @NonNull AppCompatTextView tvMessageDate, @NonNull AppCompatTextView tvMessageTime,
            @NonNull AppCompatTextView tvReactEmojis, @NonNull AppCompatTextView tvSeen,
            @NonNull View uploadFailed, @NonNull ProgressBar uploadingProgress) {
        this.rootView = rootView;
        this.clReplyContainer = clReplyContainer;
        this.clReplyView = clReplyView;
        this.fakeView = fakeView;
        this.ivMessage = ivMessage;
        this.ivMessageStatus = ivMessageStatus;
        this.layoutSeen = layoutSeen;
        this.mcvReactEmojis = mcvReactEmojis;
        this.mcvTopTime = mcvTopTime;
        this.replyLineView = replyLineView;
        this.tvMessageDate = tvMessageDate;
        this.tvMessageTime = tvMessageTime;
        this.tvReactEmojis = tvReactEmojis;
        this.tvSeen = tvSeen;
        this.uploadFailed = uploadFailed;
        this.uploadingProgress = uploadingProgress;
    }

    /**
     * Returns the exact view that was passed to bind, typed as LinearLayout to match the cast made
     * there.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent and no attaching, the inflated root gets no layout parameters from a
     * container.
     */
    @NonNull
    public static ListitemSenderImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because parent.addView is then
     * called on it.
     */
    @NonNull
    public static ListitemSenderImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater build the root's
        // layout parameters from parent. The adding is left to the step below, so inflate always
        // returns the layout's own root, which is what bind needs.
        View root = inflater.inflate(R.layout.listitem_sender_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are looked up in a fixed order, and the lookup stops at the first one that is
     * missing.
     */
    @NonNull
    public static ListitemSenderImageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Each failed check breaks out of this labeled block, and success returns from inside it.
        // The statements after the block therefore run only when a lookup has returned null.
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
            // This line is reached only after the clReplyView child is known to exist, so the
            // nested binding is always built from a non-null view.
            ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

            id = R.id.fakeView;
            ConstraintLayout fakeView = ViewBindings.findChildViewById(rootView, id);
            if (fakeView == null) {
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

            id = R.id.uploadFailed;
            View uploadFailed = ViewBindings.findChildViewById(rootView, id);
            if (uploadFailed == null) {
                break missingId;
            }

            id = R.id.uploadingProgress;
            ProgressBar uploadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (uploadingProgress == null) {
                break missingId;
            }

            // The cast assumes the root of the inflated layout is a LinearLayout.
            return new ListitemSenderImageBinding((LinearLayout) rootView, clReplyContainer,
                    binding_clReplyView, fakeView, ivMessage, ivMessageStatus, layoutSeen,
                    mcvReactEmojis, mcvTopTime, replyLineView, tvMessageDate, tvMessageTime,
                    tvReactEmojis, tvSeen, uploadFailed, uploadingProgress);
        }
        // id still holds the value set just before the failed lookup. getResourceName turns it
        // into a name of the form package:id/entry, for example ending in id/uploadingProgress
        // when only that view is missing. Because the checks run in order, only the first missing
        // view is named.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a binding with absent fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
