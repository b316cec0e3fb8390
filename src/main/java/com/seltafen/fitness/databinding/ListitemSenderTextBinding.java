/*
 * Keeps direct references to the views of the listitem_sender_text layout for code that fills in a
 * text message row. inflate builds the tree from that layout, and bind then resolves thirteen
 * required children by id, in a fixed order. Among these, clReplyView is wrapped in its own
 * ListitemReplyViewBinding rather than stored as a plain view. The private constructor stores each
 * result once in a final field, and getRoot exposes the root that bind received. Unlike the image
 * variant, this one holds message and tvMessage, and has no image, upload-failure or progress
 * views.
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

public final class ListitemSenderTextBinding implements ViewBinding {
    /**
     * This is the tree's root, reached only through getRoot. It is set from a cast in bind, so a
     * root that is not a LinearLayout fails before construction.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clReplyContainer;

    /**
     * This is a nested binding built from the clReplyView child, so the views inside the reply
     * area are reached through it.
     */
    @NonNull
    public final ListitemReplyViewBinding clReplyView;

    @NonNull
    public final AppCompatImageView ivMessageStatus;

    @NonNull
    public final LinearLayout layoutSeen;

    @NonNull
    public final MaterialCardView mcvReactEmojis;

    @NonNull
    public final MaterialCardView mcvTopTime;

    @NonNull
    public final ConstraintLayout message;

    @NonNull
    public final View replyLineView;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvMessageDate;

    @NonNull
    public final AppCompatTextView tvMessageTime;

    @NonNull
    public final AppCompatTextView tvReactEmojis;

    @NonNull
    public final AppCompatTextView tvSeen;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
     * ever null.
     */
    private ListitemSenderTextBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clReplyContainer,
            @NonNull ListitemReplyViewBinding clReplyView,
            @NonNull AppCompatImageView ivMessageStatus, @NonNull LinearLayout layoutSeen,
            @NonNull MaterialCardView mcvReactEmojis, @NonNull MaterialCardView mcvTopTime,
            @NonNull ConstraintLayout message, @NonNull View replyLineView,
            @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvMessageDate,
            @NonNull AppCompatTextView tvMessageTime, @NonNull AppCompatTextView tvReactEmojis,
            @NonNull AppCompatTextView tvSeen) {
        this.rootView = rootView;
        this.clReplyContainer = clReplyContainer;
        this.clReplyView = clReplyView;
        this.ivMessageStatus = ivMessageStatus;
        this.layoutSeen = layoutSeen;
        this.mcvReactEmojis = mcvReactEmojis;
        this.mcvTopTime = mcvTopTime;
        this.message = message;
        this.replyLineView = replyLineView;
        this.tvMessage = tvMessage;
        this.tvMessageDate = tvMessageDate;
        this.tvMessageTime = tvMessageTime;
        this.tvReactEmojis = tvReactEmojis;
        this.tvSeen = tvSeen;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Neither a parent nor attaching is used here, so the root's XML layout parameters have no
     * container to be resolved against.
     */
    @NonNull
    public static ListitemSenderTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it.
     */
    @NonNull
    public static ListitemSenderTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // parent. That root is what bind expects.
        View root = inflater.inflate(R.layout.listitem_sender_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemSenderTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Only a null lookup leaves this block, through break. The success path returns from
        // inside it, so falling out of the block always means a view was missing.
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
            // The nested binding is created only after the null check above, so it never receives
            // a missing view.
            ListitemReplyViewBinding binding_clReplyView = ListitemReplyViewBinding.bind(clReplyView);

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

            id = R.id.message;
            ConstraintLayout message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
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

            // The cast to LinearLayout requires the layout's root element to be of that type.
            return new ListitemSenderTextBinding((LinearLayout) rootView, clReplyContainer,
                    binding_clReplyView, ivMessageStatus, layoutSeen, mcvReactEmojis, mcvTopTime,
                    message, replyLineView, tvMessage, tvMessageDate, tvMessageTime, tvReactEmojis,
                    tvSeen);
        }
        // id keeps the value of the lookup that failed. If message were the first absent child,
        // the name would end in id/message. Later children are never checked once one fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here keeps a binding from ever being built with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
