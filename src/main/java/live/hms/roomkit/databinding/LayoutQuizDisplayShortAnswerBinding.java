/*
 * Wraps the quiz short answer card: a MaterialCardView root holding an EditText, a TextView and a
 * Button. Inflation goes through bind, which checks the three children in a fixed order. It
 * returns a binding only when all three are found, and otherwise throws a NullPointerException
 * carrying the resource name of the first missing id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutQuizDisplayShortAnswerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button votebutton;

  private LayoutQuizDisplayShortAnswerBinding(@NonNull MaterialCardView rootView,
      @NonNull EditText editText, @NonNull TextView textView, @NonNull Button votebutton) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
    this.votebutton = votebutton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizDisplayShortAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizDisplayShortAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from that parent
    // without adding it; adding happens below only on request.
    View root = inflater.inflate(R.layout.layout_quiz_display_short_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizDisplayShortAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order editText, textView, votebutton; if both editText and votebutton
    // were missing, the message would name editText only, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.votebutton;
      // The lookup's generic return type is inferred from the Button variable, so a view with this
      // id of another type would fail at this assignment, not at the null check.
      Button votebutton = ViewBindings.findChildViewById(rootView, id);
      if (votebutton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a MaterialCardView.
      return new LayoutQuizDisplayShortAnswerBinding((MaterialCardView) rootView, editText,
          textView, votebutton);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
