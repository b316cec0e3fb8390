/*
 * Wraps the quiz leaderboard layout: a FrameLayout root with a back button, a close image, a
 * heading, a live-polls label and a RecyclerView for the entries. bind resolves the five children
 * one by one and builds the binding only when every lookup succeeds. A missing child stops the
 * search at once and turns into a NullPointerException whose message names the missing id's
 * resource name, so a layout edit that drops or renames an id shows up at bind time.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutQuizLeaderboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RecyclerView leaderboardRecyclerView;

  @NonNull
  public final TextView pollsLive;

  private LayoutQuizLeaderboardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ImageView closeBtn,
      @NonNull TextView heading, @NonNull RecyclerView leaderboardRecyclerView,
      @NonNull TextView pollsLive) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeBtn = closeBtn;
    this.heading = heading;
    this.leaderboardRecyclerView = leaderboardRecyclerView;
    this.pollsLive = pollsLive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the view joins the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quiz_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizLeaderboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Five lookups run in field order; the first null leaves the block, so later ids are never
    // checked once one fails.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The resource id is close_btn while the field is closeBtn; renaming the id in the layout
      // requires changing this reference to match.
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.leaderboardRecyclerView;
      // The RecyclerView is only located here; its adapter and layout manager are not set by this
      // binding and must be supplied by the caller.
      RecyclerView leaderboardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardRecyclerView == null) {
        break missingId;
      }

      id = R.id.pollsLive;
      TextView pollsLive = ViewBindings.findChildViewById(rootView, id);
      if (pollsLive == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new LayoutQuizLeaderboardBinding((FrameLayout) rootView, backButton, closeBtn, heading,
          leaderboardRecyclerView, pollsLive);
    }
    // For example, if heading were missing, backButton and close_btn would already have been found
    // and the message would carry the heading id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
