/*
 * Holds typed references to the views of the fragment_preview layout so callers reach them without
 * repeated ID lookups. You get a binding in one of two ways: inflate the layout through either
 * inflate method, both of which end in bind, or call bind on a root that is already inflated. bind
 * resolves each required child by ID and passes them, with the root, to the private constructor
 * only when all were found. If a view is absent, binding ends with a NullPointerException naming
 * the first missing view's resource. Every reference is final and fixed once the binding exists.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.roomkit.animation.InsetsAnimationLinearLayout;
import live.hms.videoview.HMSVideoView;

/**
 * Plain holder of view references: it keeps no other state and has no methods that change or
 * release the views, so whoever holds it keeps the whole hierarchy reachable.
 */
public final class FragmentPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; the same object is also exposed publicly
   * as rootLayout.
   */
  @NonNull
  private final InsetsAnimationLinearLayout rootView;

  @NonNull
  public final Guideline btnTxtGuideline;

  @NonNull
  public final TextView buttonJoinMeeting;

  @NonNull
  public final CardView buttonNetworkQuality;

  @NonNull
  public final ShapeableImageView buttonSwitchCamera;

  @NonNull
  public final ShapeableImageView buttonToggleAudio;

  @NonNull
  public final ShapeableImageView buttonToggleVideo;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextInputLayout editContainerName;

  @NonNull
  public final Guideline editTextGuideline;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final CardView hlsSession;

  @NonNull
  public final TextView hlsSessionText;

  @NonNull
  public final ShapeableImageView iconDiagnostic;

  @NonNull
  public final ShapeableImageView iconNoiseCancellation;

  @NonNull
  public final ShapeableImageView iconOutputDevice;

  @NonNull
  public final CardView iconParticipants;

  @NonNull
  public final FrameLayout joinLoader;

  @NonNull
  public final ProgressBar joinLoaderProgress;

  @NonNull
  public final Group liveHlsGroup;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final MaterialTextView nameInitials;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView networkQuality;

  @NonNull
  public final ImageView noNameIv;

  @NonNull
  public final TextView participantCountText;

  @NonNull
  public final CardView previewBottomBar;

  @NonNull
  public final ConstraintLayout previewCard;

  @NonNull
  public final FrameLayout previewGradient;

  @NonNull
  public final HMSVideoView previewView;

  @NonNull
  public final ShapeableImageView previewVirtualBackground;

  /**
   * An alias of the root view rather than a child: bind fills it by casting rootView itself, so it
   * is the very object getRoot returns.
   */
  @NonNull
  public final InsetsAnimationLinearLayout rootLayout;

  @NonNull
  public final Guideline topMarging;

  @NonNull
  public final CardView videoCardContainer;

  @NonNull
  public final FrameLayout videoContainerBackground;

  @NonNull
  public final Guideline videoGuideline;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found and is non-null; the constructor only stores references and does no lookup of its own.
   */
  private FragmentPreviewBinding(@NonNull InsetsAnimationLinearLayout rootView,
      @NonNull Guideline btnTxtGuideline, @NonNull TextView buttonJoinMeeting,
      @NonNull CardView buttonNetworkQuality, @NonNull ShapeableImageView buttonSwitchCamera,
      @NonNull ShapeableImageView buttonToggleAudio, @NonNull ShapeableImageView buttonToggleVideo,
      @NonNull ImageView closeBtn, @NonNull TextView descriptionTv,
      @NonNull TextInputLayout editContainerName, @NonNull Guideline editTextGuideline,
      @NonNull TextInputEditText editTextName, @NonNull CardView hlsSession,
      @NonNull TextView hlsSessionText, @NonNull ShapeableImageView iconDiagnostic,
      @NonNull ShapeableImageView iconNoiseCancellation,
      @NonNull ShapeableImageView iconOutputDevice, @NonNull CardView iconParticipants,
      @NonNull FrameLayout joinLoader, @NonNull ProgressBar joinLoaderProgress,
      @NonNull Group liveHlsGroup, @NonNull ImageView logoIv,
      @NonNull MaterialTextView nameInitials, @NonNull TextView nameTv,
      @NonNull ImageView networkQuality, @NonNull ImageView noNameIv,
      @NonNull TextView participantCountText, @NonNull CardView previewBottomBar,
      @NonNull ConstraintLayout previewCard, @NonNull FrameLayout previewGradient,
      @NonNull HMSVideoView previewView, @NonNull ShapeableImageView previewVirtualBackground,
      @NonNull InsetsAnimationLinearLayout rootLayout, @NonNull Guideline topMarging,
      @NonNull CardView videoCardContainer, @NonNull FrameLayout videoContainerBackground,
      @NonNull Guideline videoGuideline) {
    this.rootView = rootView;
    this.btnTxtGuideline = btnTxtGuideline;
    this.buttonJoinMeeting = buttonJoinMeeting;
    this.buttonNetworkQuality = buttonNetworkQuality;
    this.buttonSwitchCamera = buttonSwitchCamera;
    this.buttonToggleAudio = buttonToggleAudio;
    this.buttonToggleVideo = buttonToggleVideo;
    this.closeBtn = closeBtn;
    this.descriptionTv = descriptionTv;
    this.editContainerName = editContainerName;
    this.editTextGuideline = editTextGuideline;
    this.editTextName = editTextName;
    this.hlsSession = hlsSession;
    this.hlsSessionText = hlsSessionText;
    this.iconDiagnostic = iconDiagnostic;
    this.iconNoiseCancellation = iconNoiseCancellation;
    this.iconOutputDevice = iconOutputDevice;
    this.iconParticipants = iconParticipants;
    this.joinLoader = joinLoader;
    this.joinLoaderProgress = joinLoaderProgress;
    this.liveHlsGroup = liveHlsGroup;
    this.logoIv = logoIv;
    this.nameInitials = nameInitials;
    this.nameTv = nameTv;
    this.networkQuality = networkQuality;
    this.noNameIv = noNameIv;
    this.participantCountText = participantCountText;
    this.previewBottomBar = previewBottomBar;
    this.previewCard = previewCard;
    this.previewGradient = previewGradient;
    this.previewView = previewView;
    this.previewVirtualBackground = previewVirtualBackground;
    this.rootLayout = rootLayout;
    this.topMarging = topMarging;
    this.videoCardContainer = videoCardContainer;
    this.videoContainerBackground = videoContainerBackground;
    this.videoGuideline = videoGuideline;
  }

  /**
   * Returns the root narrowed to InsetsAnimationLinearLayout, which the ViewBinding contract
   * allows as a covariant return type.
   */
  @Override
  @NonNull
  public InsetsAnimationLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout_ attributes on the root element are
   * not turned into layout parameters; the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true the addView
   * call below needs a real parent or it throws NullPointerException.
   */
  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when a parent is given: the parent then only supplies layout
    // parameters for the root. Attaching is done separately so that bind receives the inflated
    // root, not the parent the inflater would return if it attached.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, keeping the layout parameters built during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one that is
   * absent, so views outside rootView's subtree are never found. A root that is not an
   * InsetsAnimationLinearLayout throws ClassCastException once the lookups before the root cast
   * have passed.
   */
  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the view
    // that was not found, which the code after the block reports.
    int id;
    // Labeled block used as a single failure exit: any null lookup breaks out past the return, so
    // reaching the end of the block means every view was present.
    missingId: {
      id = R.id.btn_txt_guideline;
      // findChildViewById searches the descendants of rootView for the ID and yields null if none
      // matches; the result is assigned to the declared type, so a view with the right ID but
      // another class fails with ClassCastException rather than the missing-view exception.
      Guideline btnTxtGuideline = ViewBindings.findChildViewById(rootView, id);
      if (btnTxtGuideline == null) {
        break missingId;
      }

      id = R.id.button_join_meeting;
      TextView buttonJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinMeeting == null) {
        break missingId;
      }

      id = R.id.button_network_quality;
      CardView buttonNetworkQuality = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetworkQuality == null) {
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

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.edit_container_name;
      TextInputLayout editContainerName = ViewBindings.findChildViewById(rootView, id);
      if (editContainerName == null) {
        break missingId;
      }

      id = R.id.edit_text_guideline;
      Guideline editTextGuideline = ViewBindings.findChildViewById(rootView, id);
      if (editTextGuideline == null) {
        break missingId;
      }

      id = R.id.edit_text_name;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.hls_session;
      CardView hlsSession = ViewBindings.findChildViewById(rootView, id);
      if (hlsSession == null) {
        break missingId;
      }

      id = R.id.hls_session_text;
      TextView hlsSessionText = ViewBindings.findChildViewById(rootView, id);
      if (hlsSessionText == null) {
        break missingId;
      }

      id = R.id.icon_diagnostic;
      ShapeableImageView iconDiagnostic = ViewBindings.findChildViewById(rootView, id);
      if (iconDiagnostic == null) {
        break missingId;
      }

      id = R.id.icon_noise_cancellation;
      ShapeableImageView iconNoiseCancellation = ViewBindings.findChildViewById(rootView, id);
      if (iconNoiseCancellation == null) {
        break missingId;
      }

      id = R.id.icon_output_device;
      ShapeableImageView iconOutputDevice = ViewBindings.findChildViewById(rootView, id);
      if (iconOutputDevice == null) {
        break missingId;
      }

      id = R.id.icon_participants;
      CardView iconParticipants = ViewBindings.findChildViewById(rootView, id);
      if (iconParticipants == null) {
        break missingId;
      }

      id = R.id.join_loader;
      FrameLayout joinLoader = ViewBindings.findChildViewById(rootView, id);
      if (joinLoader == null) {
        break missingId;
      }

      id = R.id.join_loader_progress;
      ProgressBar joinLoaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (joinLoaderProgress == null) {
        break missingId;
      }

      id = R.id.live_hls_group;
      Group liveHlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (liveHlsGroup == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.name_initials;
      MaterialTextView nameInitials = ViewBindings.findChildViewById(rootView, id);
      if (nameInitials == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.network_quality;
      ImageView networkQuality = ViewBindings.findChildViewById(rootView, id);
      if (networkQuality == null) {
        break missingId;
      }

      id = R.id.no_name_iv;
      ImageView noNameIv = ViewBindings.findChildViewById(rootView, id);
      if (noNameIv == null) {
        break missingId;
      }

      id = R.id.participant_count_text;
      TextView participantCountText = ViewBindings.findChildViewById(rootView, id);
      if (participantCountText == null) {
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

      id = R.id.preview_virtual_background;
      ShapeableImageView previewVirtualBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewVirtualBackground == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast and used as rootLayout, so this step never takes
      // the missing-view exit; it sits in the same position as the field in the declaration order.
      InsetsAnimationLinearLayout rootLayout = (InsetsAnimationLinearLayout) rootView;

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

      // Reached only when every lookup succeeded; rootView is passed twice, once as the private
      // root and once as rootLayout.
      return new FragmentPreviewBinding((InsetsAnimationLinearLayout) rootView, btnTxtGuideline,
          buttonJoinMeeting, buttonNetworkQuality, buttonSwitchCamera, buttonToggleAudio,
          buttonToggleVideo, closeBtn, descriptionTv, editContainerName, editTextGuideline,
          editTextName, hlsSession, hlsSessionText, iconDiagnostic, iconNoiseCancellation,
          iconOutputDevice, iconParticipants, joinLoader, joinLoaderProgress, liveHlsGroup, logoIv,
          nameInitials, nameTv, networkQuality, noNameIv, participantCountText, previewBottomBar,
          previewCard, previewGradient, previewView, previewVirtualBackground, rootLayout,
          topMarging, videoCardContainer, videoContainerBackground, videoGuideline);
    }
    // Runs only after a break. Example: if every view up to button_toggle_video is found but
    // close_btn is not, id still equals R.id.close_btn here, and getResourceName turns it into the
    // package:id/close_btn style name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
