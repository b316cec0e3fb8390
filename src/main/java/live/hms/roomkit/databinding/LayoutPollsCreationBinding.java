/*
 * Holds the views of layout_polls_creation in twenty-three public fields, under a ScrollView root.
 * The root is stored twice: privately as rootView for getRoot, and publicly as root. Both inflate
 * overloads lead into bind. bind looks up each child in a fixed order and either returns a fully
 * populated instance or throws on the first id it cannot find.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import live.hms.roomkit.R;

public final class LayoutPollsCreationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchMaterial anonymous;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View border;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references, so one call on this
   * field shows or hides that whole set.
   */
  @NonNull
  public final Group creationFlowUi;

  @NonNull
  public final TextView heading;

  @NonNull
  public final SwitchMaterial hideVoteCount;

  @NonNull
  public final MaterialCardView pollButton;

  @NonNull
  public final ImageView pollIcDrawable;

  @NonNull
  public final MaterialCardView pollIcon;

  @NonNull
  public final TextView pollText;

  @NonNull
  public final EditText pollTitleEditText;

  @NonNull
  public final RecyclerView previousPolls;

  @NonNull
  public final TextView previousPollsHeading;

  @NonNull
  public final MaterialCardView quizButton;

  @NonNull
  public final ImageView quizIcDrawable;

  @NonNull
  public final MaterialCardView quizIcon;

  @NonNull
  public final TextView quizNameStr;

  @NonNull
  public final TextView quizText;

  /**
   * This is the same object as rootView, because bind casts the root instead of finding a child.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextView settingStr;

  @NonNull
  public final TextView startPollButton;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as SwitchCompat, while anonymous and hideVoteCount are SwitchMaterial. The timer view in
   * the layout may therefore be either class, but the other two must be SwitchMaterial.
   */
  @NonNull
  public final SwitchCompat timer;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null.
   */
  private LayoutPollsCreationBinding(@NonNull ScrollView rootView,
      @NonNull SwitchMaterial anonymous, @NonNull ImageView backButton, @NonNull View border,
      @NonNull Group creationFlowUi, @NonNull TextView heading,
      @NonNull SwitchMaterial hideVoteCount, @NonNull MaterialCardView pollButton,
      @NonNull ImageView pollIcDrawable, @NonNull MaterialCardView pollIcon,
      @NonNull TextView pollText, @NonNull EditText pollTitleEditText,
      @NonNull RecyclerView previousPolls, @NonNull TextView previousPollsHeading,
      @NonNull MaterialCardView quizButton, @NonNull ImageView quizIcDrawable,
      @NonNull MaterialCardView quizIcon, @NonNull TextView quizNameStr,
      @NonNull TextView quizText, @NonNull ScrollView root, @NonNull TextView settingStr,
      @NonNull TextView startPollButton, @NonNull TextView subtitle, @NonNull SwitchCompat timer) {
    this.rootView = rootView;
    this.anonymous = anonymous;
    this.backButton = backButton;
    this.border = border;
    this.creationFlowUi = creationFlowUi;
    this.heading = heading;
    this.hideVoteCount = hideVoteCount;
    this.pollButton = pollButton;
    this.pollIcDrawable = pollIcDrawable;
    this.pollIcon = pollIcon;
    this.pollText = pollText;
    this.pollTitleEditText = pollTitleEditText;
    this.previousPolls = previousPolls;
    this.previousPollsHeading = previousPollsHeading;
    this.quizButton = quizButton;
    this.quizIcDrawable = quizIcDrawable;
    this.quizIcon = quizIcon;
    this.quizNameStr = quizNameStr;
    this.quizText = quizText;
    this.root = root;
    this.settingStr = settingStr;
    this.startPollButton = startPollButton;
    this.subtitle = subtitle;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always detaches. Attaching is done by hand below, so bind receives the ScrollView
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_polls_creation, parent, false);
    if (attachToParent) {
      // If attachToParent is true with a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsCreationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block jumps to the throw below. At that point, id still holds
    // the last id that was assigned, which is the view that was not found.
    missingId: {
      id = R.id.anonymous;
      // The result type of findChildViewById is taken from the assignment. A view that has this id
      // but a different class throws ClassCastException here instead of producing null.
      SwitchMaterial anonymous = ViewBindings.findChildViewById(rootView, id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.creationFlowUi;
      Group creationFlowUi = ViewBindings.findChildViewById(rootView, id);
      if (creationFlowUi == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.hideVoteCount;
      SwitchMaterial hideVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (hideVoteCount == null) {
        break missingId;
      }

      // The ids from here to quiz_text use snake case, while the fields use camel case. Searching
      // the layout for a field name will not find these ids.
      id = R.id.poll_button;
      MaterialCardView pollButton = ViewBindings.findChildViewById(rootView, id);
      if (pollButton == null) {
        break missingId;
      }

      id = R.id.poll_ic_drawable;
      ImageView pollIcDrawable = ViewBindings.findChildViewById(rootView, id);
      if (pollIcDrawable == null) {
        break missingId;
      }

      id = R.id.poll_icon;
      MaterialCardView pollIcon = ViewBindings.findChildViewById(rootView, id);
      if (pollIcon == null) {
        break missingId;
      }

      id = R.id.poll_text;
      TextView pollText = ViewBindings.findChildViewById(rootView, id);
      if (pollText == null) {
        break missingId;
      }

      id = R.id.pollTitleEditText;
      EditText pollTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (pollTitleEditText == null) {
        break missingId;
      }

      id = R.id.previousPolls;
      RecyclerView previousPolls = ViewBindings.findChildViewById(rootView, id);
      if (previousPolls == null) {
        break missingId;
      }

      id = R.id.previousPollsHeading;
      TextView previousPollsHeading = ViewBindings.findChildViewById(rootView, id);
      if (previousPollsHeading == null) {
        break missingId;
      }

      id = R.id.quiz_button;
      MaterialCardView quizButton = ViewBindings.findChildViewById(rootView, id);
      if (quizButton == null) {
        break missingId;
      }

      id = R.id.quiz_ic_drawable;
      ImageView quizIcDrawable = ViewBindings.findChildViewById(rootView, id);
      if (quizIcDrawable == null) {
        break missingId;
      }

      id = R.id.quiz_icon;
      MaterialCardView quizIcon = ViewBindings.findChildViewById(rootView, id);
      if (quizIcon == null) {
        break missingId;
      }

      id = R.id.quiz_name_str;
      TextView quizNameStr = ViewBindings.findChildViewById(rootView, id);
      if (quizNameStr == null) {
        break missingId;
      }

      id = R.id.quiz_text;
      TextView quizText = ViewBindings.findChildViewById(rootView, id);
      if (quizText == null) {
        break missingId;
      }

      // The root cast sits in field order. A root that is not a ScrollView therefore fails only
      // after the eighteen lookups above succeed, and an earlier missing id is reported first.
      ScrollView root = (ScrollView) rootView;

      id = R.id.setting_str;
      TextView settingStr = ViewBindings.findChildViewById(rootView, id);
      if (settingStr == null) {
        break missingId;
      }

      id = R.id.startPollButton;
      TextView startPollButton = ViewBindings.findChildViewById(rootView, id);
      if (startPollButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.timer;
      SwitchCompat timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, once as rootView and once as root.
      return new LayoutPollsCreationBinding((ScrollView) rootView, anonymous, backButton, border,
          creationFlowUi, heading, hideVoteCount, pollButton, pollIcDrawable, pollIcon, pollText,
          pollTitleEditText, previousPolls, previousPollsHeading, quizButton, quizIcDrawable,
          quizIcon, quizNameStr, quizText, root, settingStr, startPollButton, subtitle, timer);
    }
    // For example, if the layout lacked heading, the fifth check breaks out with id equal to
    // R.id.heading. The exception message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
