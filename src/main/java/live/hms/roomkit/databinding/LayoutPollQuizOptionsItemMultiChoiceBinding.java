/*
 * Wraps the view tree inflated from layout_poll_quiz_options_item_multi_choice and exposes its
 * card, trash icon, edit label, options list and two text views as final fields. Both inflate
 * overloads lead into bind, and bind resolves every child by id before the private constructor
 * runs. As a result, an instance either holds a non-null view in each field or is never created.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutPollQuizOptionsItemMultiChoiceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child view.
   */
  @NonNull
  public final MaterialCardView backingCard;

  @NonNull
  public final ImageView deleteOptionTrashButton;

  @NonNull
  public final TextView editQuestionButton;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final TextView questionNumbering;

  @NonNull
  public final TextView questionTitle;

  private LayoutPollQuizOptionsItemMultiChoiceBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView backingCard, @NonNull ImageView deleteOptionTrashButton,
      @NonNull TextView editQuestionButton, @NonNull RecyclerView options,
      @NonNull TextView questionNumbering, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.backingCard = backingCard;
    this.deleteOptionTrashButton = deleteOptionTrashButton;
    this.editQuestionButton = editQuestionButton;
    this.options = options;
    this.questionNumbering = questionNumbering;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollQuizOptionsItemMultiChoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root tag get no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollQuizOptionsItemMultiChoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the view by hand below, so the inflated root, not the
    // parent, is what reaches bind. A parent given with attachToParent false still supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_poll_quiz_options_item_multi_choice, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or addView raises NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollQuizOptionsItemMultiChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check. Breaking out of this labeled block
    // therefore leaves id naming the first missing view.
    missingId: {
      // If the root is not a MaterialCardView, this cast throws ClassCastException before any
      // child lookup happens.
      MaterialCardView backingCard = (MaterialCardView) rootView;

      id = R.id.deleteOptionTrashButton;
      ImageView deleteOptionTrashButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteOptionTrashButton == null) {
        break missingId;
      }

      id = R.id.editQuestionButton;
      TextView editQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (editQuestionButton == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.questionNumbering;
      TextView questionNumbering = ViewBindings.findChildViewById(rootView, id);
      if (questionNumbering == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      return new LayoutPollQuizOptionsItemMultiChoiceBinding((MaterialCardView) rootView,
          backingCard, deleteOptionTrashButton, editQuestionButton, options, questionNumbering,
          questionTitle);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
