/*
 * Keeps typed references to the six text views of the item_name_section layout and to its
 * ConstraintLayout root. inflate builds the tree and calls bind, which resolves each text view by
 * id in declaration order and stops at the first one that is absent. Only when all are found does
 * it call the private constructor, so every public field is set and non-null.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ItemNameSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correctAnswer;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView rank;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView timeTaken;

  @NonNull
  public final TextView trophyicon;

  private ItemNameSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView correctAnswer, @NonNull TextView heading, @NonNull TextView rank,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView subtitle, @NonNull TextView timeTaken,
      @NonNull TextView trophyicon) {
    this.rootView = rootView;
    this.correctAnswer = correctAnswer;
    this.heading = heading;
    this.rank = rank;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
    this.timeTaken = timeTaken;
    this.trophyicon = trophyicon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNameSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_name_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNameSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.correct_answer;
      // findChildViewById is generic, so this assignment casts the result to TextView. If the view
      // with this id is of another type, this line throws ClassCastException instead of reaching
      // the missing-view exception below.
      TextView correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      // This is the same object as rootView, so both fields see the same view. It is not searched
      // for, so no check follows it and id keeps the value from the previous lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time_taken;
      TextView timeTaken = ViewBindings.findChildViewById(rootView, id);
      if (timeTaken == null) {
        break missingId;
      }

      id = R.id.trophyicon;
      TextView trophyicon = ViewBindings.findChildViewById(rootView, id);
      if (trophyicon == null) {
        break missingId;
      }

      // This line is reached only when all six lookups returned non-null. rootView and rootLayout
      // receive the same ConstraintLayout.
      return new ItemNameSectionBinding((ConstraintLayout) rootView, correctAnswer, heading, rank,
          rootLayout, subtitle, timeTaken, trophyicon);
    }
    // If trophyicon is the only missing view, id still holds R.id.trophyicon when the block exits,
    // so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
