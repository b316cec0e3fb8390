/*
 * Binds the dialog_exercise_log_history layout. inflate builds the view tree and passes its root
 * to bind, which looks up seven child views by id in a fixed order and keeps them, plus the root,
 * in public final fields. The root is exposed twice, through getRoot and through parentLayout, and
 * both point to the same ConstraintLayout. A missing child makes bind throw, so a returned binding
 * has every looked-up child set.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

public final class DialogExerciseLogHistoryBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FDButton ctaGraph;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final LinearLayout logsContainer;

    /**
     * This is the same object as rootView. It is not looked up by id because
     * ViewBindings.findChildViewById searches only below the root and skips the root itself.
     */
    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final AppCompatTextView titleTv;

    @NonNull
    public final AppCompatTextView tvNotes;

    @NonNull
    public final AppCompatTextView updatedOnTitle;

    @NonNull
    public final AppCompatTextView updatedOnTv;

    /**
     * Private, so bind is the only way to build an instance, and only after every lookup has been
     * checked.
     */
    private DialogExerciseLogHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull FDButton ctaGraph, @NonNull ConstraintLayout headerContainer,
            @NonNull LinearLayout logsContainer, @NonNull ConstraintLayout parentLayout,
            @NonNull AppCompatTextView titleTv, @NonNull AppCompatTextView tvNotes,
            @NonNull AppCompatTextView updatedOnTitle, @NonNull AppCompatTextView updatedOnTv) {
        this.rootView = rootView;
        this.ctaGraph = ctaGraph;
        this.headerContainer = headerContainer;
        this.logsContainer = logsContainer;
        this.parentLayout = parentLayout;
        this.titleTv = titleTv;
        this.tvNotes = tvNotes;
        this.updatedOnTitle = updatedOnTitle;
        this.updatedOnTv = updatedOnTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExerciseLogHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is false, the parent, if any, serves only to create layout params. When
     * it is true, the tree is added to parent, which must then be non-null.
     */
    @NonNull
    public static DialogExerciseLogHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root. With true,
        // LayoutInflater would return parent instead, and bind would then cast the wrong view.
        View root = inflater.inflate(R.layout.dialog_exercise_log_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExerciseLogHistoryBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            // Lookups run in field order, so when several views are missing the message names only
            // the first. For example, with both tvNotes and updatedOnTv absent, it names tvNotes
            // and never searches for updatedOnTv.
            id = R.id.ctaGraph;
            // The found view is cast to the declared type on assignment. A view with this id but
            // of another class throws ClassCastException rather than breaking out.
            FDButton ctaGraph = ViewBindings.findChildViewById(rootView, id);
            if (ctaGraph == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.logsContainer;
            LinearLayout logsContainer = ViewBindings.findChildViewById(rootView, id);
            if (logsContainer == null) {
                break missingId;
            }

            // Taken by cast rather than by lookup. If the root is not a ConstraintLayout, this
            // throws ClassCastException before titleTv and the later views are searched.
            ConstraintLayout parentLayout = (ConstraintLayout) rootView;

            id = R.id.titleTv;
            AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.tvNotes;
            AppCompatTextView tvNotes = ViewBindings.findChildViewById(rootView, id);
            if (tvNotes == null) {
                break missingId;
            }

            id = R.id.updatedOnTitle;
            AppCompatTextView updatedOnTitle = ViewBindings.findChildViewById(rootView, id);
            if (updatedOnTitle == null) {
                break missingId;
            }

            id = R.id.updatedOnTv;
            AppCompatTextView updatedOnTv = ViewBindings.findChildViewById(rootView, id);
            if (updatedOnTv == null) {
                break missingId;
            }

            return new DialogExerciseLogHistoryBinding((ConstraintLayout) rootView, ctaGraph,
                    headerContainer, logsContainer, parentLayout, titleTv, tvNotes, updatedOnTitle,
                    updatedOnTv);
        }
        // Turns the numeric id back into its package:type/entry name, so the exception tells which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
