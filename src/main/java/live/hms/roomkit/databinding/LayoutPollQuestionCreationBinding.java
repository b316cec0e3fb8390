/*
 * Binds the poll question creation layout: a LinearLayout root with a back button, a heading and a
 * RecyclerView of created questions. inflate inflates the resource and passes the root to bind,
 * which finds the three children in order. It then stores the root twice: once as the private
 * rootView returned by getRoot, and once as the public field root. Binding either succeeds with
 * every field set or throws.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPollQuestionCreationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView createdQuestionList;

  @NonNull
  public final TextView heading;

  /**
   * This is the same object that getRoot returns, only exposed as a public field.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutPollQuestionCreationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull RecyclerView createdQuestionList,
      @NonNull TextView heading, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createdQuestionList = createdQuestionList;
    this.heading = heading;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollQuestionCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollQuestionCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true the root is added by
    // hand, and parent must not be null.
    View root = inflater.inflate(R.layout.layout_poll_question_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollQuestionCreationBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.createdQuestionList;
      RecyclerView createdQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (createdQuestionList == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // This cast comes after all three lookups, so a missing child is reported before a wrong
      // root type would throw ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new LayoutPollQuestionCreationBinding((LinearLayout) rootView, backButton,
          createdQuestionList, heading, root);
    }
    // id holds the last id tried. For example, if backButton and createdQuestionList are found but
    // heading is missing, the message names heading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
