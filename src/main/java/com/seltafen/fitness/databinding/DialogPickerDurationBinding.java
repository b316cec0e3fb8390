/*
 * Binds the dialog_picker_duration layout, which holds two AppCompatButtons, a LinearLayout
 * container and a LoopView named lvDuration. inflate creates the view tree and passes its root to
 * bind. bind fills the public final fields by looking up each child under the root in turn, and
 * throws if any is absent. getRoot returns the root ConstraintLayout the children were found
 * under.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.loopview.LoopView;

public final class DialogPickerDurationBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSet;

    @NonNull
    public final LinearLayout durationPickerContainer;

    @NonNull
    public final LoopView lvDuration;

    /**
     * Private, so bind is the only caller, and it passes only views that were found.
     */
    private DialogPickerDurationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSet,
            @NonNull LinearLayout durationPickerContainer, @NonNull LoopView lvDuration) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSet = btnSet;
        this.durationPickerContainer = durationPickerContainer;
        this.lvDuration = lvDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static DialogPickerDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPickerDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's root; with true, LayoutInflater
        // returns parent instead. Attaching is done in the next step.
        View root = inflater.inflate(R.layout.dialog_picker_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPickerDurationBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            id = R.id.btnCancel;
            // The assignment casts the found view to AppCompatButton, so a view of another class
            // under this id throws ClassCastException instead of taking the missing-id path.
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSet;
            AppCompatButton btnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnSet == null) {
                break missingId;
            }

            id = R.id.durationPickerContainer;
            LinearLayout durationPickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (durationPickerContainer == null) {
                break missingId;
            }

            id = R.id.lvDuration;
            LoopView lvDuration = ViewBindings.findChildViewById(rootView, id);
            if (lvDuration == null) {
                break missingId;
            }

            // The root is cast here, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all four children were found.
            return new DialogPickerDurationBinding((ConstraintLayout) rootView, btnCancel, btnSet,
                    durationPickerContainer, lvDuration);
        }
        // Example: with btnSet missing, the lookups stop after btnCancel, id holds R.id.btnSet,
        // and the message ends with package:id/btnSet. The container and lvDuration are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
