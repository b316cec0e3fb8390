/*
 * Binds the layout_ex_notes layout, a ConstraintLayout with an editable notes field and a title,
 * to two final typed fields. Both inflate overloads end in bind, which checks the notes field
 * before the title and throws with the resource name of whichever it fails to find first.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class LayoutExNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etNotes;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private LayoutExNotesBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etNotes,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etNotes = etNotes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_ex_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExNotesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The notes view must be an AppCompatEditText; another class with this id fails with a
      // ClassCastException, not the missing-view error.
      id = R.id.etNotes;
      AppCompatEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutExNotesBinding((ConstraintLayout) rootView, etNotes, tvTitle);
    }
    // If etNotes is found but tvTitle is not, id is R.id.tvTitle here, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
