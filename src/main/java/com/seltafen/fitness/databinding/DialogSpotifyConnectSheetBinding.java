/*
 * Binds the dialog_spotify_connect_sheet layout. inflate creates the tree, and bind resolves five
 * children under the root into public final fields: an FDButton, an image view, a plain separator
 * View and two text views. bind checks each lookup before the next and throws on the first miss,
 * so the constructor only ever receives found views. getRoot returns the ConstraintLayout the
 * children were found under.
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
import com.seltafen.fitness.views.FDButton;

public final class DialogSpotifyConnectSheetBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FDButton btnConnect;

    @NonNull
    public final AppCompatImageView ivSpotify;

    /**
     * Held as a plain View, so any view class with this id is accepted without a cast failure.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final AppCompatTextView tvSpotify;

    @NonNull
    public final AppCompatTextView tvSpotifyConnectInfo;

    /**
     * Private; bind is the only caller, and it passes views only after every null check passed.
     */
    private DialogSpotifyConnectSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull FDButton btnConnect, @NonNull AppCompatImageView ivSpotify,
            @NonNull View separatorView, @NonNull AppCompatTextView tvSpotify,
            @NonNull AppCompatTextView tvSpotifyConnectInfo) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.ivSpotify = ivSpotify;
        this.separatorView = separatorView;
        this.tvSpotify = tvSpotify;
        this.tvSpotifyConnectInfo = tvSpotifyConnectInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is neither given container layout params nor
     * attached.
     */
    @NonNull
    public static DialogSpotifyConnectSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to create layout params unless attachToParent is true. In that case
     * the tree is added to parent, which must then be non-null.
     */
    @NonNull
    public static DialogSpotifyConnectSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root; with true,
        // LayoutInflater would return parent, and the cast in bind would apply to it.
        View root = inflater.inflate(R.layout.dialog_spotify_connect_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSpotifyConnectSheetBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            id = R.id.btnConnect;
            // The assignment casts the found view to FDButton, so a view of another class with
            // this id throws ClassCastException instead of breaking out.
            FDButton btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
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

            id = R.id.tvSpotifyConnectInfo;
            AppCompatTextView tvSpotifyConnectInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvSpotifyConnectInfo == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, only after all
            // five children were found.
            return new DialogSpotifyConnectSheetBinding((ConstraintLayout) rootView, btnConnect,
                    ivSpotify, separatorView, tvSpotify, tvSpotifyConnectInfo);
        }
        // Example: if tvSpotify is missing, id holds R.id.tvSpotify, the message ends with
        // package:id/tvSpotify, and tvSpotifyConnectInfo is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
