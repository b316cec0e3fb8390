/*
 * Wraps the quiz answer result row layout, a FrameLayout root holding two TextViews, so callers
 * reach them as typed fields instead of searching by id. Both inflate overloads end in bind, and
 * bind can also be called on a view inflated elsewhere. bind looks up each child in a fixed order
 * and either builds the binding with every view present or throws a NullPointerException naming
 * the first id it could not find.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPollsDisplayResultQuizAnswerItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView peopleAnswering;

  private LayoutPollsDisplayResultQuizAnswerItemsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView optionText, @NonNull TextView peopleAnswering) {
    this.rootView = rootView;
    this.optionText = optionText;
    this.peopleAnswering = peopleAnswering;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsDisplayResultQuizAnswerItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root keeps
    // no parent-derived params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsDisplayResultQuizAnswerItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing the parent lets the parent supply
    // layout params; attaching is then done by hand only when the caller asks for it.
    View root = inflater.inflate(R.layout.layout_polls_display_result_quiz_answer_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsDisplayResultQuizAnswerItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping construction, with id still set
    // to the id that failed.
    missingId: {
      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.peopleAnswering;
      TextView peopleAnswering = ViewBindings.findChildViewById(rootView, id);
      if (peopleAnswering == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new LayoutPollsDisplayResultQuizAnswerItemsBinding((FrameLayout) rootView, optionText,
          peopleAnswering);
    }
    // getResourceName turns the numeric id into its full resource name for the message, in the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
