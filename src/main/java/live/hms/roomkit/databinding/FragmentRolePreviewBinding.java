/*
 * Binds the fragment_role_preview layout, whose root is a LinearLayout, to final references for
 * its seventeen named children. The inflate methods create the hierarchy and hand the root to
 * bind. bind looks up each child by ID in a fixed order and builds the binding only if all of them
 * exist; otherwise it throws a NullPointerException naming the first missing ID. Unlike
 * FragmentPreviewBinding, this root is not also exposed as a public field, so getRoot is the only
 * way to reach it.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.videoview.HMSVideoView;

/**
 * Plain holder of view references with no other state; each field is set once in the constructor
 * and never reassigned.
 */
public final class FragmentRolePreviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonJoinMeeting;

  @NonNull
  public final ShapeableImageView buttonSwitchCamera;

  @NonNull
  public final ShapeableImageView buttonToggleAudio;

  @NonNull
  public final ShapeableImageView buttonToggleVideo;

  @NonNull
  public final TextView declineButton;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ShapeableImageView iconOutputDevice;

  @NonNull
  public final MaterialTextView nameInitials;

  @NonNull
  public final CardView previewBottomBar;

  @NonNull
  public final ConstraintLayout previewCard;

  @NonNull
  public final FrameLayout previewGradient;

  @NonNull
  public final HMSVideoView previewView;

  @NonNull
  public final TextView subheading;

  @NonNull
  public final Guideline topMarging;

  @NonNull
  public final CardView videoCardContainer;

  @NonNull
  public final FrameLayout videoContainerBackground;

  @NonNull
  public final Guideline videoGuideline;

  /**
   * Private, so instances come only from bind after every child was found non-null; it stores the
   * references in the same order the lookups run.
   */
  private FragmentRolePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonJoinMeeting, @NonNull ShapeableImageView buttonSwitchCamera,
      @NonNull ShapeableImageView buttonToggleAudio, @NonNull ShapeableImageView buttonToggleVideo,
      @NonNull TextView declineButton, @NonNull TextView heading,
      @NonNull ShapeableImageView iconOutputDevice, @NonNull MaterialTextView nameInitials,
      @NonNull CardView previewBottomBar, @NonNull ConstraintLayout previewCard,
      @NonNull FrameLayout previewGradient, @NonNull HMSVideoView previewView,
      @NonNull TextView subheading, @NonNull Guideline topMarging,
      @NonNull CardView videoCardContainer, @NonNull FrameLayout videoContainerBackground,
      @NonNull Guideline videoGuideline) {
    this.rootView = rootView;
    this.buttonJoinMeeting = buttonJoinMeeting;
    this.buttonSwitchCamera = buttonSwitchCamera;
    this.buttonToggleAudio = buttonToggleAudio;
    this.buttonToggleVideo = buttonToggleVideo;
    this.declineButton = declineButton;
    this.heading = heading;
    this.iconOutputDevice = iconOutputDevice;
    this.nameInitials = nameInitials;
    this.previewBottomBar = previewBottomBar;
    this.previewCard = previewCard;
    this.previewGradient = previewGradient;
    this.previewView = previewView;
    this.subheading = subheading;
    this.topMarging = topMarging;
    this.videoCardContainer = videoCardContainer;
    this.videoContainerBackground = videoContainerBackground;
    this.videoGuideline = videoGuideline;
  }

  /**
   * Returns the root narrowed to LinearLayout under the covariant ViewBinding contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout
   * parameters and the caller must attach the root itself.
   */
  @NonNull
  public static FragmentRolePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentRolePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the root rather than the parent, which
    // bind needs; the parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_role_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException if a found view has another class or if the root is not a
   * LinearLayout; the root cast happens only after all lookups pass.
   */
  @NonNull
  public static FragmentRolePreviewBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the ID that was not
    // found.
    int id;
    // Any null lookup breaks out of this block past the return; falling through to the end is
    // impossible, so the code after the block runs only on failure.
    missingId: {
      id = R.id.button_join_meeting;
      TextView buttonJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinMeeting == null) {
        break missingId;
      }

      id = R.id.button_switch_camera;
      ShapeableImageView buttonSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwitchCamera == null) {
        break missingId;
      }

      id = R.id.button_toggle_audio;
      ShapeableImageView buttonToggleAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleAudio == null) {
        break missingId;
      }

      id = R.id.button_toggle_video;
      ShapeableImageView buttonToggleVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleVideo == null) {
        break missingId;
      }

      id = R.id.decline_button;
      TextView declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.icon_output_device;
      ShapeableImageView iconOutputDevice = ViewBindings.findChildViewById(rootView, id);
      if (iconOutputDevice == null) {
        break missingId;
      }

      id = R.id.name_initials;
      MaterialTextView nameInitials = ViewBindings.findChildViewById(rootView, id);
      if (nameInitials == null) {
        break missingId;
      }

      id = R.id.preview_bottom_bar;
      CardView previewBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (previewBottomBar == null) {
        break missingId;
      }

      id = R.id.preview_card;
      ConstraintLayout previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.preview_gradient;
      FrameLayout previewGradient = ViewBindings.findChildViewById(rootView, id);
      if (previewGradient == null) {
        break missingId;
      }

      id = R.id.preview_view;
      HMSVideoView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.subheading;
      TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.top_marging;
      Guideline topMarging = ViewBindings.findChildViewById(rootView, id);
      if (topMarging == null) {
        break missingId;
      }

      id = R.id.video_card_container;
      CardView videoCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCardContainer == null) {
        break missingId;
      }

      id = R.id.video_container_background;
      FrameLayout videoContainerBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoContainerBackground == null) {
        break missingId;
      }

      id = R.id.video_guideline;
      Guideline videoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (videoGuideline == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast here is the last step that can
      // fail.
      return new FragmentRolePreviewBinding((LinearLayout) rootView, buttonJoinMeeting,
          buttonSwitchCamera, buttonToggleAudio, buttonToggleVideo, declineButton, heading,
          iconOutputDevice, nameInitials, previewBottomBar, previewCard, previewGradient,
          previewView, subheading, topMarging, videoCardContainer, videoContainerBackground,
          videoGuideline);
    }
    // Example: if heading is absent but every earlier view exists, id is R.id.heading and the
    // message carries its package:id/heading style resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
