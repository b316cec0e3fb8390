/*
 * Binds the layout_polls_display_choices_quesion tree: a LinearLayout root holding a card, a
 * question header, two RecyclerViews, and skip and vote buttons. Both inflate overloads lead into
 * bind, which must find all eight children before constructing. A missing child ends the lookup
 * with a NullPointerException naming its id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutPollsDisplayChoicesQuesionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the multi-choice item binding, here the card is found as a child by R.id.backingCard
   * and is not the root itself.
   */
  @NonNull
  public final MaterialCardView backingCard;

  @NonNull
  public final TextView launchPollQuiz;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final TextView questionNumbering;

  @NonNull
  public final TextView questionText;

  /**
   * Typed as Button, so the skipButton view must be a Button or a subclass of it.
   */
  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button votebutton;

  /**
   * A second RecyclerView, separate from options. Both lists are required, and bind fails if
   * either id is missing.
   */
  @NonNull
  public final RecyclerView votingProgressBars;

  private LayoutPollsDisplayChoicesQuesionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView backingCard, @NonNull TextView launchPollQuiz,
      @NonNull RecyclerView options, @NonNull TextView questionNumbering,
      @NonNull TextView questionText, @NonNull Button skipButton, @NonNull Button votebutton,
      @NonNull RecyclerView votingProgressBars) {
    this.rootView = rootView;
    this.backingCard = backingCard;
    this.launchPollQuiz = launchPollQuiz;
    this.options = options;
    this.questionNumbering = questionNumbering;
    this.questionText = questionText;
    this.skipButton = skipButton;
    this.votebutton = votebutton;
    this.votingProgressBars = votingProgressBars;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsDisplayChoicesQuesionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are inflated with nothing to resolve them
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsDisplayChoicesQuesionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the LinearLayout root itself reaches bind.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_polls_display_choices_quesion, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsDisplayChoicesQuesionBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in field order, from backingCard to votingProgressBars. A break leaves
    // id set to the first view that was not found.
    missingId: {
      id = R.id.backingCard;
      MaterialCardView backingCard = ViewBindings.findChildViewById(rootView, id);
      if (backingCard == null) {
        break missingId;
      }

      id = R.id.launchPollQuiz;
      TextView launchPollQuiz = ViewBindings.findChildViewById(rootView, id);
      if (launchPollQuiz == null) {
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

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.votebutton;
      Button votebutton = ViewBindings.findChildViewById(rootView, id);
      if (votebutton == null) {
        break missingId;
      }

      id = R.id.votingProgressBars;
      RecyclerView votingProgressBars = ViewBindings.findChildViewById(rootView, id);
      if (votingProgressBars == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A non-LinearLayout root therefore
      // throws ClassCastException only when every child exists.
      return new LayoutPollsDisplayChoicesQuesionBinding((LinearLayout) rootView, backingCard,
          launchPollQuiz, options, questionNumbering, questionText, skipButton, votebutton,
          votingProgressBars);
    }
    // For example, if skipButton were absent, the sixth check breaks with id equal to
    // R.id.skipButton, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
