/*
 * Binds the pre-call camera test screen: header and description text, a switch-camera image, the
 * video view, dividers and yes/no text views, all held as final fields. inflate builds the layout
 * and passes the root to bind. bind resolves each child by id in a fixed order, stops at the first
 * one that is absent and throws with its resource name; otherwise it builds the binding once
 * through the private constructor. The root appears twice, as rootView for getRoot and as the
 * public root field, and both refer to the same ConstraintLayout.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import live.hms.roomkit.R;
import live.hms.videoview.HMSVideoView;

public final class FragmentPreCallCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomHeaderText;

  @NonNull
  public final ShapeableImageView buttonSwitchCamera;

  @NonNull
  public final TextView cameraDescpTv;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noButton;

  /**
   * Same object as rootView, exposed as a public field so callers can reach the top
   * ConstraintLayout directly.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView testTitleTv;

  /**
   * The video surface from the live.hms.videoview library; this class only finds it and does no
   * rendering setup.
   */
  @NonNull
  public final HMSVideoView videoView;

  @NonNull
  public final TextView yesButton;

  private FragmentPreCallCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomHeaderText, @NonNull ShapeableImageView buttonSwitchCamera,
      @NonNull TextView cameraDescpTv, @NonNull MaterialCardView cardContainer,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull TextView nameTv,
      @NonNull TextView noButton, @NonNull ConstraintLayout root, @NonNull TextView testTitleTv,
      @NonNull HMSVideoView videoView, @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.bottomHeaderText = bottomHeaderText;
    this.buttonSwitchCamera = buttonSwitchCamera;
    this.cameraDescpTv = cameraDescpTv;
    this.cardContainer = cardContainer;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.nameTv = nameTv;
    this.noButton = noButton;
    this.root = root;
    this.testTitleTv = testTitleTv;
    this.videoView = videoView;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreCallCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreCallCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is deliberate: parent supplies layout params only, and the explicit addView
    // below does the attaching, so bind gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_pre_call_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreCallCameraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break from anywhere inside jumps past the return to the throw; id is set just before each
    // lookup, so it names the failing view, for example R.id.video_view if the video view is
    // missing.
    missingId: {
      id = R.id.bottom_header_text;
      TextView bottomHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (bottomHeaderText == null) {
        break missingId;
      }

      id = R.id.button_switch_camera;
      ShapeableImageView buttonSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwitchCamera == null) {
        break missingId;
      }

      id = R.id.camera_descp_tv;
      TextView cameraDescpTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraDescpTv == null) {
        break missingId;
      }

      id = R.id.card_container;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.no_button;
      TextView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      // This is rootView itself, not a child, so there is no lookup or null check; the cast throws
      // ClassCastException if the root is not a ConstraintLayout, before any later child is
      // checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.test_title_tv;
      TextView testTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (testTitleTv == null) {
        break missingId;
      }

      id = R.id.video_view;
      HMSVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.yes_button;
      TextView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new FragmentPreCallCameraBinding((ConstraintLayout) rootView, bottomHeaderText,
          buttonSwitchCamera, cameraDescpTv, cardContainer, dividerBottom, dividerTop, nameTv,
          noButton, root, testTitleTv, videoView, yesButton);
    }
    // Turns the int id into its package:type/entry name, so the exception message is readable
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
