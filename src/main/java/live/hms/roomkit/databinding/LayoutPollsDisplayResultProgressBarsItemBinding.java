/*
 * Binds one result row from layout_polls_display_result_progress_bars_item: a ConstraintLayout
 * holding an answer label, a LinearProgressIndicator and a vote-count label. Both inflate
 * overloads lead into bind. bind finds the three children in order, throws NullPointerException
 * naming the first missing id, and otherwise returns a fully populated instance.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.hms.roomkit.R;

public final class LayoutPollsDisplayResultProgressBarsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answer;

  /**
   * Typed as the Material LinearProgressIndicator, so the questionProgressBar view must be that
   * class or a subclass of it.
   */
  @NonNull
  public final LinearProgressIndicator questionProgressBar;

  @NonNull
  public final TextView totalVotes;

  private LayoutPollsDisplayResultProgressBarsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answer, @NonNull LinearProgressIndicator questionProgressBar,
      @NonNull TextView totalVotes) {
    this.rootView = rootView;
    this.answer = answer;
    this.questionProgressBar = questionProgressBar;
    this.totalVotes = totalVotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsDisplayResultProgressBarsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes have no container to resolve against until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsDisplayResultProgressBarsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the ConstraintLayout root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.layout_polls_display_result_progress_bars_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsDisplayResultProgressBarsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its null check, so breaking out of this block leaves id naming the
    // first missing view.
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.questionProgressBar;
      LinearProgressIndicator questionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (questionProgressBar == null) {
        break missingId;
      }

      id = R.id.totalVotes;
      TextView totalVotes = ViewBindings.findChildViewById(rootView, id);
      if (totalVotes == null) {
        break missingId;
      }

      // The root cast runs after all lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only when every child was found.
      return new LayoutPollsDisplayResultProgressBarsItemBinding((ConstraintLayout) rootView,
          answer, questionProgressBar, totalVotes);
    }
    // For example, a row missing totalVotes breaks at the third check, and the message ends with
    // the resource name of R.id.totalVotes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
