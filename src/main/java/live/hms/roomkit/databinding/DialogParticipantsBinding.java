/*
 * Binds dialog_participants: a LinearLayout root holding a participant count label and a
 * RecyclerView. bind looks up the two by ID, and the inflate overloads feed freshly inflated trees
 * into it.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class DialogParticipantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView participantCount;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogParticipantsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView participantCount, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.participantCount = participantCount;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the returned root is
   * unattached and the caller adds it where needed.
   */
  @NonNull
  public static DialogParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParticipantsBinding bind(@NonNull View rootView) {
    int id;
    // There are two lookups, count first. If both views are missing, only participant_count is
    // named in the exception, because the first null breaks out before the list is tried.
    missingId: {
      id = R.id.participant_count;
      TextView participantCount = ViewBindings.findChildViewById(rootView, id);
      if (participantCount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout raises ClassCastException here, even if both children
      // were found.
      return new DialogParticipantsBinding((LinearLayout) rootView, participantCount, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
