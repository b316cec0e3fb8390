/*
 * Binds the dialog_spotify_player_sheet layout. bind looks up twelve children under the root and
 * stores them in public final fields: a MaterialCardView, six AppCompatImageViews, two plain Views
 * and three text views. inflate makes the tree and passes its root to bind; callers already
 * holding a tree may call bind directly. The first missing id stops the lookups and raises an
 * exception naming it, so no half-filled binding is returned. The fields never change after
 * construction, but the views they point to stay live, and other code can change them.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogSpotifyPlayerSheetBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardArtist;

    /**
     * headerTap and separatorView are typed as plain View, so the layout may use any view class
     * for them without a cast failure.
     */
    @NonNull
    public final View headerTap;

    @NonNull
    public final AppCompatImageView ivArtist;

    @NonNull
    public final AppCompatImageView ivControlFavorite;

    @NonNull
    public final AppCompatImageView ivControlNext;

    /**
     * ivControlPrevious, ivControlPlay and ivControlNext are separate image views. This class only
     * finds them and sets none of their images or listeners.
     */
    @NonNull
    public final AppCompatImageView ivControlPlay;

    @NonNull
    public final AppCompatImageView ivControlPrevious;

    @NonNull
    public final AppCompatImageView ivSpotify;

    @NonNull
    public final View separatorView;

    @NonNull
    public final AppCompatTextView tvSpotify;

    @NonNull
    public final AppCompatTextView tvSpotifyInfoTrackArtistName;

    @NonNull
    public final AppCompatTextView tvSpotifyInfoTrackName;

    /**
     * Private; bind is its only caller, and it passes the twelve children in lookup order after
     * each was checked.
     */
    private DialogSpotifyPlayerSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardArtist, @NonNull View headerTap,
            @NonNull AppCompatImageView ivArtist, @NonNull AppCompatImageView ivControlFavorite,
            @NonNull AppCompatImageView ivControlNext, @NonNull AppCompatImageView ivControlPlay,
            @NonNull AppCompatImageView ivControlPrevious, @NonNull AppCompatImageView ivSpotify,
            @NonNull View separatorView, @NonNull AppCompatTextView tvSpotify,
            @NonNull AppCompatTextView tvSpotifyInfoTrackArtistName,
            @NonNull AppCompatTextView tvSpotifyInfoTrackName) {
        this.rootView = rootView;
        this.cardArtist = cardArtist;
        this.headerTap = headerTap;
        this.ivArtist = ivArtist;
        this.ivControlFavorite = ivControlFavorite;
        this.ivControlNext = ivControlNext;
        this.ivControlPlay = ivControlPlay;
        this.ivControlPrevious = ivControlPrevious;
        this.ivSpotify = ivSpotify;
        this.separatorView = separatorView;
        this.tvSpotify = tvSpotify;
        this.tvSpotifyInfoTrackArtistName = tvSpotifyInfoTrackArtistName;
        this.tvSpotifyInfoTrackName = tvSpotifyInfoTrackName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no container layout params and is not
     * attached.
     */
    @NonNull
    public static DialogSpotifyPlayerSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params only. The tree is added to parent just when
     * attachToParent is true, and then parent must be non-null, or addView throws.
     */
    @NonNull
    public static DialogSpotifyPlayerSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root; with true,
        // LayoutInflater would return parent, and bind would cast and search the wrong view.
        View root = inflater.inflate(R.layout.dialog_spotify_player_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSpotifyPlayerSheetBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            id = R.id.cardArtist;
            // The found view is cast to MaterialCardView on assignment, so a view of another class
            // under this id throws ClassCastException rather than taking the missing-id path.
            MaterialCardView cardArtist = ViewBindings.findChildViewById(rootView, id);
            if (cardArtist == null) {
                break missingId;
            }

            id = R.id.headerTap;
            View headerTap = ViewBindings.findChildViewById(rootView, id);
            if (headerTap == null) {
                break missingId;
            }

            id = R.id.ivArtist;
            AppCompatImageView ivArtist = ViewBindings.findChildViewById(rootView, id);
            if (ivArtist == null) {
                break missingId;
            }

            id = R.id.ivControlFavorite;
            AppCompatImageView ivControlFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ivControlFavorite == null) {
                break missingId;
            }

            id = R.id.ivControlNext;
            AppCompatImageView ivControlNext = ViewBindings.findChildViewById(rootView, id);
            if (ivControlNext == null) {
                break missingId;
            }

            id = R.id.ivControlPlay;
            AppCompatImageView ivControlPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivControlPlay == null) {
                break missingId;
            }

            id = R.id.ivControlPrevious;
            AppCompatImageView ivControlPrevious = ViewBindings.findChildViewById(rootView, id);
            if (ivControlPrevious == null) {
                break missingId;
            }

            id = R.id.ivSpotify;
            AppCompatImageView ivSpotify = ViewBindings.findChildViewById(rootView, id);
            if (ivSpotify == null) {
                break missingId;
            }

            id = R.id.separatorView;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.tvSpotify;
            AppCompatTextView tvSpotify = ViewBindings.findChildViewById(rootView, id);
            if (tvSpotify == null) {
                break missingId;
            }

            id = R.id.tvSpotifyInfoTrackArtistName;
            AppCompatTextView tvSpotifyInfoTrackArtistName = ViewBindings.findChildViewById(rootView, id);
            if (tvSpotifyInfoTrackArtistName == null) {
                break missingId;
            }

            // This is the last of the twelve checks; passing it means every child is present.
            id = R.id.tvSpotifyInfoTrackName;
            AppCompatTextView tvSpotifyInfoTrackName = ViewBindings.findChildViewById(rootView, id);
            if (tvSpotifyInfoTrackName == null) {
                break missingId;
            }

            // The root is cast only now, so a root that is not a ConstraintLayout throws
            // ClassCastException after all twelve lookups succeeded.
            return new DialogSpotifyPlayerSheetBinding((ConstraintLayout) rootView, cardArtist,
                    headerTap, ivArtist, ivControlFavorite, ivControlNext, ivControlPlay,
                    ivControlPrevious, ivSpotify, separatorView, tvSpotify,
                    tvSpotifyInfoTrackArtistName, tvSpotifyInfoTrackName);
        }
        // Example: with ivControlPlay and tvSpotify both absent, the block exits at ivControlPlay.
        // The message ends with package:id/ivControlPlay, and the five lookups after it never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
