/*
 * Binds the previous_polls_list layout, rooted at a MaterialCardView, to its name, status and
 * viewButton text views and to the root itself as root. bind resolves the ids in the order name,
 * status, viewButton, and casts the root between the first and second lookups. inflate makes the
 * tree, attaches it when asked, and then calls bind.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class PreviousPollsListBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView name;

  /**
   * The same object as getRoot(). bind casts the root into this field instead of looking up an id.
   */
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView viewButton;

  private PreviousPollsListBinding(@NonNull MaterialCardView rootView, @NonNull TextView name,
      @NonNull MaterialCardView root, @NonNull TextView status, @NonNull TextView viewButton) {
    this.rootView = rootView;
    this.name = name;
    this.root = root;
    this.status = status;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousPollsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousPollsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.previous_polls_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousPollsListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast comes after name was found. With a wrong root type, a missing name is reported as
      // a missing view, but a present name leads to ClassCastException here.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor means all three text views exist.
      id = R.id.viewButton;
      TextView viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new PreviousPollsListBinding((MaterialCardView) rootView, name, root, status,
          viewButton);
    }
    // The message carries the full resource name of the first id not found, such as one ending in
    // id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
