/*
 * Binds the settings_bottom_sheet_dialog layout, rooted at a CoordinatorLayout, to thirty-three
 * typed public fields: switches, linear layouts, cards, text views, images, a divider and an
 * expandable list. Both inflate overloads create the view tree and pass its root to bind. bind
 * resolves each child by id one after another and only then calls the private constructor. A
 * single missing child aborts the whole binding with an exception naming that child, so callers
 * never receive a partly filled instance. All fields are final and set once, so the binding stays
 * tied to one inflated tree.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

/**
 * Each public field maps to one id in the layout, and its declared type must match the widget
 * declared there. findChildViewById returns the view under an unchecked generic type, so a
 * mismatch fails with ClassCastException at the matching assignment in bind rather than at the
 * lookup.
 */
public final class SettingsBottomSheetDialogBinding implements ViewBinding {
  /**
   * Private and surfaced through getRoot, whose covariant return type lets callers use
   * CoordinatorLayout methods without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * audioModeSwitch, brbSwitch and showStatsSwitch are typed as SwitchCompat, so callers can read
   * and set their checked state directly.
   */
  @NonNull
  public final SwitchCompat audioModeSwitch;

  @NonNull
  public final SwitchCompat brbSwitch;

  @NonNull
  public final LinearLayout btnAudioShare;

  @NonNull
  public final LinearLayout btnBrb;

  /**
   * btnBulkRoleChange and btnChangeMetadata are LinearLayoutCompat, while the other btn fields are
   * plain LinearLayout or CardView. LinearLayoutCompat does not extend LinearLayout, so changing
   * the widget in the layout means changing the type here too.
   */
  @NonNull
  public final LinearLayoutCompat btnBulkRoleChange;

  /**
   * btnCameraSwitch, btnDeviceSettings and layoutParticipants are typed as CardView, so the layout
   * must declare card widgets under these ids.
   */
  @NonNull
  public final CardView btnCameraSwitch;

  @NonNull
  public final LinearLayoutCompat btnChangeMetadata;

  @NonNull
  public final LinearLayout btnChangeName;

  @NonNull
  public final CardView btnDeviceSettings;

  @NonNull
  public final LinearLayout btnMeetingMode;

  @NonNull
  public final LinearLayout btnMetaDataSend;

  @NonNull
  public final LinearLayout btnPipMode;

  @NonNull
  public final LinearLayout btnPolls;

  @NonNull
  public final LinearLayout btnShowStats;

  @NonNull
  public final TextView bulkRoleChangeReal;

  @NonNull
  public final TextView changeMetadataActual;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed as plain View, so any widget carrying the divider id satisfies the binding.
   */
  @NonNull
  public final View divider;

  /**
   * The only list widget in this binding. Its adapter and contents are not set here.
   */
  @NonNull
  public final ExpandableListView layoutExpandableList;

  @NonNull
  public final LinearLayout layoutHorizontal;

  @NonNull
  public final CardView layoutParticipants;

  @NonNull
  public final TextView participantCount;

  @NonNull
  public final ImageView participantImage;

  @NonNull
  public final LinearLayout remoteMuteAll;

  @NonNull
  public final LinearLayout remoteMuteRole;

  @NonNull
  public final SwitchCompat showStatsSwitch;

  @NonNull
  public final TextView startConversationTv;

  @NonNull
  public final TextView tvAudioMode;

  @NonNull
  public final TextView tvAudioShare;

  @NonNull
  public final TextView tvBrbStatus;

  @NonNull
  public final TextView tvSendMetadata;

  @NonNull
  public final TextView tvStats;

  @NonNull
  public final ImageView videoFrame;

  /**
   * Private. bind is the only caller, and it passes a non-null view for each of the thirty-four
   * parameters, in the same order as the fields.
   */
  private SettingsBottomSheetDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwitchCompat audioModeSwitch, @NonNull SwitchCompat brbSwitch,
      @NonNull LinearLayout btnAudioShare, @NonNull LinearLayout btnBrb,
      @NonNull LinearLayoutCompat btnBulkRoleChange, @NonNull CardView btnCameraSwitch,
      @NonNull LinearLayoutCompat btnChangeMetadata, @NonNull LinearLayout btnChangeName,
      @NonNull CardView btnDeviceSettings, @NonNull LinearLayout btnMeetingMode,
      @NonNull LinearLayout btnMetaDataSend, @NonNull LinearLayout btnPipMode,
      @NonNull LinearLayout btnPolls, @NonNull LinearLayout btnShowStats,
      @NonNull TextView bulkRoleChangeReal, @NonNull TextView changeMetadataActual,
      @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull ExpandableListView layoutExpandableList, @NonNull LinearLayout layoutHorizontal,
      @NonNull CardView layoutParticipants, @NonNull TextView participantCount,
      @NonNull ImageView participantImage, @NonNull LinearLayout remoteMuteAll,
      @NonNull LinearLayout remoteMuteRole, @NonNull SwitchCompat showStatsSwitch,
      @NonNull TextView startConversationTv, @NonNull TextView tvAudioMode,
      @NonNull TextView tvAudioShare, @NonNull TextView tvBrbStatus,
      @NonNull TextView tvSendMetadata, @NonNull TextView tvStats, @NonNull ImageView videoFrame) {
    this.rootView = rootView;
    this.audioModeSwitch = audioModeSwitch;
    this.brbSwitch = brbSwitch;
    this.btnAudioShare = btnAudioShare;
    this.btnBrb = btnBrb;
    this.btnBulkRoleChange = btnBulkRoleChange;
    this.btnCameraSwitch = btnCameraSwitch;
    this.btnChangeMetadata = btnChangeMetadata;
    this.btnChangeName = btnChangeName;
    this.btnDeviceSettings = btnDeviceSettings;
    this.btnMeetingMode = btnMeetingMode;
    this.btnMetaDataSend = btnMetaDataSend;
    this.btnPipMode = btnPipMode;
    this.btnPolls = btnPolls;
    this.btnShowStats = btnShowStats;
    this.bulkRoleChangeReal = bulkRoleChangeReal;
    this.changeMetadataActual = changeMetadataActual;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.layoutExpandableList = layoutExpandableList;
    this.layoutHorizontal = layoutHorizontal;
    this.layoutParticipants = layoutParticipants;
    this.participantCount = participantCount;
    this.participantImage = participantImage;
    this.remoteMuteAll = remoteMuteAll;
    this.remoteMuteRole = remoteMuteRole;
    this.showStatsSwitch = showStatsSwitch;
    this.startConversationTv = startConversationTv;
    this.tvAudioMode = tvAudioMode;
    this.tvAudioShare = tvAudioShare;
    this.tvBrbStatus = tvBrbStatus;
    this.tvSendMetadata = tvSendMetadata;
    this.tvStats = tvStats;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. Passing true would make the inflater
    // return the parent, so bind would search the wrong tree. The parent is still passed so the
    // inflater can build layout parameters suited to it.
    View root = inflater.inflate(R.layout.settings_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error path below with its id.
    int id;
    // The lookups run strictly in this order, so when several views are missing, only the first
    // one in the sequence is reported.
    missingId: {
      id = R.id.audio_mode_switch;
      SwitchCompat audioModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (audioModeSwitch == null) {
        break missingId;
      }

      id = R.id.brb_switch;
      SwitchCompat brbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (brbSwitch == null) {
        break missingId;
      }

      id = R.id.btn_audio_share;
      LinearLayout btnAudioShare = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioShare == null) {
        break missingId;
      }

      id = R.id.btn_brb;
      LinearLayout btnBrb = ViewBindings.findChildViewById(rootView, id);
      if (btnBrb == null) {
        break missingId;
      }

      // This id and R.id.tvBrbStatus keep camel case while most ids here are snake_case. The field
      // names are camel case either way, so renaming an id in the layout means renaming its R.id
      // reference here.
      id = R.id.btnBulkRoleChange;
      LinearLayoutCompat btnBulkRoleChange = ViewBindings.findChildViewById(rootView, id);
      if (btnBulkRoleChange == null) {
        break missingId;
      }

      id = R.id.btn_camera_switch;
      CardView btnCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSwitch == null) {
        break missingId;
      }

      id = R.id.btnChangeMetadata;
      LinearLayoutCompat btnChangeMetadata = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMetadata == null) {
        break missingId;
      }

      id = R.id.btn_change_name;
      LinearLayout btnChangeName = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeName == null) {
        break missingId;
      }

      id = R.id.btn_device_settings;
      CardView btnDeviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceSettings == null) {
        break missingId;
      }

      id = R.id.btn_meeting_mode;
      LinearLayout btnMeetingMode = ViewBindings.findChildViewById(rootView, id);
      if (btnMeetingMode == null) {
        break missingId;
      }

      id = R.id.btn_meta_data_send;
      LinearLayout btnMetaDataSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMetaDataSend == null) {
        break missingId;
      }

      id = R.id.btn_pip_mode;
      LinearLayout btnPipMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPipMode == null) {
        break missingId;
      }

      id = R.id.btn_polls;
      LinearLayout btnPolls = ViewBindings.findChildViewById(rootView, id);
      if (btnPolls == null) {
        break missingId;
      }

      id = R.id.btn_show_stats;
      LinearLayout btnShowStats = ViewBindings.findChildViewById(rootView, id);
      if (btnShowStats == null) {
        break missingId;
      }

      id = R.id.bulk_role_change_real;
      TextView bulkRoleChangeReal = ViewBindings.findChildViewById(rootView, id);
      if (bulkRoleChangeReal == null) {
        break missingId;
      }

      id = R.id.change_metadata_actual;
      TextView changeMetadataActual = ViewBindings.findChildViewById(rootView, id);
      if (changeMetadataActual == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_expandable_list;
      ExpandableListView layoutExpandableList = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandableList == null) {
        break missingId;
      }

      id = R.id.layout_horizontal;
      LinearLayout layoutHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (layoutHorizontal == null) {
        break missingId;
      }

      id = R.id.layout_participants;
      CardView layoutParticipants = ViewBindings.findChildViewById(rootView, id);
      if (layoutParticipants == null) {
        break missingId;
      }

      id = R.id.participant_count;
      TextView participantCount = ViewBindings.findChildViewById(rootView, id);
      if (participantCount == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.remote_mute_all;
      LinearLayout remoteMuteAll = ViewBindings.findChildViewById(rootView, id);
      if (remoteMuteAll == null) {
        break missingId;
      }

      id = R.id.remote_mute_role;
      LinearLayout remoteMuteRole = ViewBindings.findChildViewById(rootView, id);
      if (remoteMuteRole == null) {
        break missingId;
      }

      id = R.id.show_stats_switch;
      SwitchCompat showStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showStatsSwitch == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.tv_audio_mode;
      TextView tvAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMode == null) {
        break missingId;
      }

      id = R.id.tv_audio_share;
      TextView tvAudioShare = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioShare == null) {
        break missingId;
      }

      id = R.id.tvBrbStatus;
      TextView tvBrbStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBrbStatus == null) {
        break missingId;
      }

      id = R.id.tv_send_metadata;
      TextView tvSendMetadata = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMetadata == null) {
        break missingId;
      }

      id = R.id.tv_stats;
      TextView tvStats = ViewBindings.findChildViewById(rootView, id);
      if (tvStats == null) {
        break missingId;
      }

      id = R.id.video_frame;
      ImageView videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // Unlike the other views, the root is not looked up but cast. A root that is not a
      // CoordinatorLayout throws ClassCastException here, after all thirty-three lookups have
      // already succeeded.
      return new SettingsBottomSheetDialogBinding((CoordinatorLayout) rootView, audioModeSwitch,
          brbSwitch, btnAudioShare, btnBrb, btnBulkRoleChange, btnCameraSwitch, btnChangeMetadata,
          btnChangeName, btnDeviceSettings, btnMeetingMode, btnMetaDataSend, btnPipMode, btnPolls,
          btnShowStats, bulkRoleChangeReal, changeMetadataActual, closeBtn, divider,
          layoutExpandableList, layoutHorizontal, layoutParticipants, participantCount,
          participantImage, remoteMuteAll, remoteMuteRole, showStatsSwitch, startConversationTv,
          tvAudioMode, tvAudioShare, tvBrbStatus, tvSendMetadata, tvStats, videoFrame);
    }
    // id is always assigned here, because every break follows an assignment. getResourceName turns
    // it into the full package:type/name form. For example, if only close_btn is absent, the
    // message ends with the resource name of R.id.close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
