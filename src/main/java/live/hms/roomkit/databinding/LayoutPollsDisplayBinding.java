/*
 * Holds the six child views of the layout_polls_display layout under a RelativeLayout root. Both
 * inflate overloads lead into bind. bind checks the ids in field order and throws
 * NullPointerException naming the first one that is absent. The private constructor runs only when
 * every lookup succeeds.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPollsDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageButton, so the layout view under backButton must be that class or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final TextView pollStarterUsername;

  @NonNull
  public final TextView pollsLive;

  @NonNull
  public final RecyclerView questionsRecyclerView;

  private LayoutPollsDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull TextView heading,
      @NonNull LinearLayoutCompat linearLayout, @NonNull TextView pollStarterUsername,
      @NonNull TextView pollsLive, @NonNull RecyclerView questionsRecyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.heading = heading;
    this.linearLayout = linearLayout;
    this.pollStarterUsername = pollStarterUsername;
    this.pollsLive = pollsLive;
    this.questionsRecyclerView = questionsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are inflated without a container to resolve
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind gets the RelativeLayout itself. Attaching happens
    // by hand on the next lines.
    View root = inflater.inflate(R.layout.layout_polls_display, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsDisplayBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break leaves id set to the view that is missing.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pollStarterUsername;
      TextView pollStarterUsername = ViewBindings.findChildViewById(rootView, id);
      if (pollStarterUsername == null) {
        break missingId;
      }

      id = R.id.pollsLive;
      TextView pollsLive = ViewBindings.findChildViewById(rootView, id);
      if (pollsLive == null) {
        break missingId;
      }

      id = R.id.questionsRecyclerView;
      RecyclerView questionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (questionsRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root of the wrong type therefore
      // surfaces as ClassCastException only when no child is missing.
      return new LayoutPollsDisplayBinding((RelativeLayout) rootView, backButton, heading,
          linearLayout, pollStarterUsername, pollsLive, questionsRecyclerView);
    }
    // For example, if pollsLive were absent, the fifth check breaks with id equal to
    // R.id.pollsLive, and that resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
