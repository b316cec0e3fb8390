/*
 * Binds the short-answer question card layout, giving typed access to its delete button, question
 * heading and question-number heading under a MaterialCardView root. inflate creates the views
 * from the layout resource. bind looks up each child in turn and returns a holder of final fields
 * only when all three exist. getRoot returns the card itself so the caller can place it in a
 * container.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutPollQuizItemShortAnswerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton deleteQuestionTrashButton;

  @NonNull
  public final TextView questionHeading;

  @NonNull
  public final TextView questionNumberHeading;

  private LayoutPollQuizItemShortAnswerBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton deleteQuestionTrashButton, @NonNull TextView questionHeading,
      @NonNull TextView questionNumberHeading) {
    this.rootView = rootView;
    this.deleteQuestionTrashButton = deleteQuestionTrashButton;
    this.questionHeading = questionHeading;
    this.questionNumberHeading = questionNumberHeading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollQuizItemShortAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollQuizItemShortAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the card layout params based on the parent
    // without adding it. The manual addView that follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_poll_quiz_item_short_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollQuizItemShortAnswerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Order matters only for the error message: the first absent id among
      // deleteQuestionTrashButton, questionHeading and questionNumberHeading is the one reported.
      id = R.id.deleteQuestionTrashButton;
      ImageButton deleteQuestionTrashButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteQuestionTrashButton == null) {
        break missingId;
      }

      id = R.id.questionHeading;
      TextView questionHeading = ViewBindings.findChildViewById(rootView, id);
      if (questionHeading == null) {
        break missingId;
      }

      id = R.id.questionNumberHeading;
      TextView questionNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (questionNumberHeading == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after the lookups succeed. A root of another
      // type therefore throws ClassCastException here rather than the missing-view exception.
      return new LayoutPollQuizItemShortAnswerBinding((MaterialCardView) rootView,
          deleteQuestionTrashButton, questionHeading, questionNumberHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
