/*
 * Keeps typed references to the views of the item_grid_option layout. Both inflate methods build
 * the view tree and pass it to bind, which looks up each required child by id and hands them all
 * to the private constructor. bind also works on a tree that was inflated elsewhere. The
 * constructor is reached only after every lookup succeeds, so each public field is non-null for
 * the life of the instance. rootLayout is the same object that getRoot returns.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ItemGridOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group nonpregressGroup;

  @NonNull
  public final TextView participantCountText;

  @NonNull
  public final ImageView participantImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  private ItemGridOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group nonpregressGroup, @NonNull TextView participantCountText,
      @NonNull ImageView participantImage, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.nonpregressGroup = nonpregressGroup;
    this.participantCountText = participantCountText;
    this.participantImage = participantImage;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when attachToParent is true, so parent only supplies
    // LayoutParams and attaching is done below by hand. Calling with attachToParent true and a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_grid_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridOptionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break lets the code after this block name the first
    // missing view. Lookups run in field order, so if progressBar and subtitle are both absent,
    // progressBar is the one reported.
    missingId: {
      id = R.id.nonpregressGroup;
      Group nonpregressGroup = ViewBindings.findChildViewById(rootView, id);
      if (nonpregressGroup == null) {
        break missingId;
      }

      id = R.id.participant_count_text;
      TextView participantCountText = ViewBindings.findChildViewById(rootView, id);
      if (participantCountText == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This is the root itself, cast rather than looked up, so id stays unchanged and no null
      // check applies. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemGridOptionBinding((ConstraintLayout) rootView, nonpregressGroup,
          participantCountText, participantImage, progressBar, rootLayout, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
