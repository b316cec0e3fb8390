/*
 * Binds the dialog_preferred_day layout. inflate builds the tree, and bind finds eleven child
 * views under the root, then stores them in public final fields. These include two LoopView
 * pickers (loopDay and loopWeek), two FDButtons and two MaterialCardViews. Lookups stop at the
 * first missing id and throw, so a binding exists only when the layout has all eleven. closeIv and
 * ivClose are distinct views with distinct ids and types (an AppCompatImageView and an FDButton),
 * so code using them must not swap the two fields.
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
import com.seltafen.fitness.ui.views.loopview.LoopView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogPreferredDayBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FDButton btnDone;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final MaterialCardView cardViewLoop;

    @NonNull
    public final AppCompatImageView closeIv;

    @NonNull
    public final FDButton ivClose;

    @NonNull
    public final ConstraintLayout layoutSelector;

    @NonNull
    public final LoopView loopDay;

    @NonNull
    public final LoopView loopWeek;

    @NonNull
    public final AppCompatTextView tvPreferredDayMessage;

    @NonNull
    public final AppCompatTextView tvPreferredDayTitle;

    /**
     * Typed only as View, so any view class with this id is accepted, and this lookup can fail
     * only by being absent.
     */
    @NonNull
    public final View view;

    /**
     * Takes the root plus eleven children in the order bind finds them; bind is its only caller.
     */
    private DialogPreferredDayBinding(@NonNull ConstraintLayout rootView,
            @NonNull FDButton btnDone, @NonNull MaterialCardView cardView,
            @NonNull MaterialCardView cardViewLoop, @NonNull AppCompatImageView closeIv,
            @NonNull FDButton ivClose, @NonNull ConstraintLayout layoutSelector,
            @NonNull LoopView loopDay, @NonNull LoopView loopWeek,
            @NonNull AppCompatTextView tvPreferredDayMessage,
            @NonNull AppCompatTextView tvPreferredDayTitle, @NonNull View view) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.cardView = cardView;
        this.cardViewLoop = cardViewLoop;
        this.closeIv = closeIv;
        this.ivClose = ivClose;
        this.layoutSelector = layoutSelector;
        this.loopDay = loopDay;
        this.loopWeek = loopWeek;
        this.tvPreferredDayMessage = tvPreferredDayMessage;
        this.tvPreferredDayTitle = tvPreferredDayTitle;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root carries no container layout params and
     * is not attached.
     */
    @NonNull
    public static DialogPreferredDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params only. If attachToParent is true, parent must be
     * non-null, or addView throws.
     */
    @NonNull
    public static DialogPreferredDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root, since LayoutInflater
        // returns parent instead when attaching.
        View root = inflater.inflate(R.layout.dialog_preferred_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPreferredDayBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            // The found view is cast to FDButton on assignment, so a view of another class with
            // this id throws ClassCastException rather than reaching the missing-id message.
            id = R.id.btnDone;
            FDButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cardViewLoop;
            MaterialCardView cardViewLoop = ViewBindings.findChildViewById(rootView, id);
            if (cardViewLoop == null) {
                break missingId;
            }

            id = R.id.closeIv;
            AppCompatImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            // ivClose is looked up separately from closeIv. Each needs its own id in the layout,
            // and a missing ivClose is reported even when closeIv exists.
            id = R.id.ivClose;
            FDButton ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.layoutSelector;
            ConstraintLayout layoutSelector = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelector == null) {
                break missingId;
            }

            id = R.id.loopDay;
            LoopView loopDay = ViewBindings.findChildViewById(rootView, id);
            if (loopDay == null) {
                break missingId;
            }

            id = R.id.loopWeek;
            LoopView loopWeek = ViewBindings.findChildViewById(rootView, id);
            if (loopWeek == null) {
                break missingId;
            }

            id = R.id.tvPreferredDayMessage;
            AppCompatTextView tvPreferredDayMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPreferredDayMessage == null) {
                break missingId;
            }

            id = R.id.tvPreferredDayTitle;
            AppCompatTextView tvPreferredDayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPreferredDayTitle == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root cast runs last. A root that is not a ConstraintLayout throws
            // ClassCastException only after all eleven children were found.
            return new DialogPreferredDayBinding((ConstraintLayout) rootView, btnDone, cardView,
                    cardViewLoop, closeIv, ivClose, layoutSelector, loopDay, loopWeek,
                    tvPreferredDayMessage, tvPreferredDayTitle, view);
        }
        // Example: with loopWeek and view both absent, the block exits at loopWeek, and the
        // message ends with package:id/loopWeek. The lookup for view is never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
