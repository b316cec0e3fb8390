/*
 * Binds the views of the participants layout to typed fields, so callers reach the close and back
 * buttons, search field, participant count and list without their own lookups. inflate creates the
 * layout and hands its root to bind. bind finds each required child by id and fails on the first
 * one that is absent; only then does it build the binding through the private constructor, so the
 * final fields always belong to one inflated tree.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import live.hms.roomkit.R;

public final class FragmentParticipantsBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot; every other field is a view found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextInputLayout containerSearch;

  @NonNull
  public final ImageButton participantsBack;

  @NonNull
  public final TextView participantsNum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText textInputSearch;

  private FragmentParticipantsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull TextInputLayout containerSearch,
      @NonNull ImageButton participantsBack, @NonNull TextView participantsNum,
      @NonNull RecyclerView recyclerView, @NonNull TextInputEditText textInputSearch) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerSearch = containerSearch;
    this.participantsBack = participantsBack;
    this.participantsNum = participantsNum;
    this.recyclerView = recyclerView;
    this.textInputSearch = textInputSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params for parent
    // without attaching; the addView below does the attaching, so bind still receives the new root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Any break out of this block skips the return and lands on the throw with id still holding
    // the view that was not found; for example, if recycler_view is absent, id is
    // R.id.recycler_view.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_search;
      TextInputLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.participantsBack;
      ImageButton participantsBack = ViewBindings.findChildViewById(rootView, id);
      if (participantsBack == null) {
        break missingId;
      }

      id = R.id.participantsNum;
      TextView participantsNum = ViewBindings.findChildViewById(rootView, id);
      if (participantsNum == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_input_search;
      TextInputEditText textInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputSearch == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other view type throws
      // ClassCastException here instead of the NullPointerException below.
      return new FragmentParticipantsBinding((LinearLayout) rootView, closeButton, containerSearch,
          participantsBack, participantsNum, recyclerView, textInputSearch);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact id,
    // such as one ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
