/*
 * Binds the cell_chat_groups_header layout, whose root is itself the single AppCompatTextView.
 * That view is exposed both through getRoot and as tvTitle. The inflate overloads inflate the
 * layout and pass it to bind, which only casts.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

public final class CellChatGroupsHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CellChatGroupsHeaderBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChatGroupsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChatGroupsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the text view itself is returned for bind. Adding it to the parent
    // later requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_chat_groups_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChatGroupsHeaderBinding bind(@NonNull View rootView) {
    // No child lookup is made, so this bind cannot raise the missing-view error. Its only failure
    // is a ClassCastException when the root is not an AppCompatTextView. tvTitle and the root are
    // the same object.
    AppCompatTextView tvTitle = (AppCompatTextView) rootView;
    return new CellChatGroupsHeaderBinding((AppCompatTextView) rootView, tvTitle);
  }
}
