/*
 * Wraps the views of the dialog_alternate_food layout. inflate turns the layout into a view tree
 * and hands its root to bind, which finds the recyclerView and title children by id and stores
 * them, with the root, in final fields. A caller that already holds the tree can call bind
 * directly. If a child is missing, bind throws instead of returning a binding with null fields.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class DialogAlternateFoodBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after both
     * lookups succeeded.
     */
    private DialogAlternateFoodBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAlternateFoodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so layout params can be made. The tree is added to
     * parent afterwards, and only when attachToParent is true; in that case parent must not be
     * null, or addView throws.
     */
    @NonNull
    public static DialogAlternateFoodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_alternate_food, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAlternateFoodBinding bind(@NonNull View rootView) {
        // The first lookup that fails breaks out with its id left in "id".
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of the layout is not a
            // ConstraintLayout.
            return new DialogAlternateFoodBinding((ConstraintLayout) rootView, recyclerView,
                    title);
        }
        // Example: if recyclerView is found but title is not, id still holds R.id.title, and the
        // message ends with its resource name in package:id/title form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
