/*
 * Binds the progress_bar layout to its MaterialCardView root and to three children: a
 * LinearLayout, a ProgressBar and a heading text view. The root is exposed twice, through getRoot
 * and through containerCardProgressBar. bind casts the root first and then looks up the three
 * children by id. If a child is missing, it throws with the name of the first id not found.
 * inflate builds the tree and routes it through bind.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * An alias of the root. bind casts rootView into it, so it equals getRoot().
   */
  @NonNull
  public final MaterialCardView containerCardProgressBar;

  /**
   * Unlike containerCardProgressBar, this is a child found by id container_card_progress_bar_card,
   * not the root.
   */
  @NonNull
  public final LinearLayout containerCardProgressBarCard;

  @NonNull
  public final ProgressBar containerProgress;

  @NonNull
  public final MaterialTextView heading;

  private ProgressBarBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView containerCardProgressBar,
      @NonNull LinearLayout containerCardProgressBarCard, @NonNull ProgressBar containerProgress,
      @NonNull MaterialTextView heading) {
    this.rootView = rootView;
    this.containerCardProgressBar = containerCardProgressBar;
    this.containerCardProgressBarCard = containerCardProgressBarCard;
    this.containerProgress = containerProgress;
    this.heading = heading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the card root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // The cast runs first, so a root of the wrong type fails with ClassCastException before any
      // child is searched.
      MaterialCardView containerCardProgressBar = (MaterialCardView) rootView;

      // From here, the first absent child ends the search. For example, if container_progress is
      // missing, id holds R.id.container_progress and heading is never searched.
      id = R.id.container_card_progress_bar_card;
      LinearLayout containerCardProgressBarCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCardProgressBarCard == null) {
        break missingId;
      }

      id = R.id.container_progress;
      ProgressBar containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.heading;
      MaterialTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The same root object is passed both as
      // rootView and as containerCardProgressBar.
      return new ProgressBarBinding((MaterialCardView) rootView, containerCardProgressBar,
          containerCardProgressBarCard, containerProgress, heading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
