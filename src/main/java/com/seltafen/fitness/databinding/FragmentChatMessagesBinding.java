/*
 * Binds the views of the fragment_chat_messages layout to typed fields, so callers can reach each
 * child without repeated findViewById calls. Callers get an instance in one of two ways: by
 * inflating the layout through one of the two inflate methods, or by handing an already inflated
 * tree to bind. Both inflate methods end in bind, which resolves every id in a fixed order and
 * only then calls the private constructor. If any id cannot be found, bind stops at the first gap
 * and throws a NullPointerException naming that id's resource name, so no partly filled instance
 * is ever built. An instance holds nothing but final view references, and getRoot hands back the
 * CoordinatorLayout at the top of the tree.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root through getRoot.
 * Every public field is final and assigned once, so an instance stays tied to the one view tree it
 * was bound to, even after that tree is detached or replaced.
 */
public final class FragmentChatMessagesBinding implements ViewBinding {
  /**
   * Holds the same object as the public container field. It is kept private and exposed through
   * getRoot, so the ViewBinding contract returns the CoordinatorLayout type directly.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView availableText;

  @NonNull
  public final AppCompatTextView badgeTv;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout bottomSheetAttachment;

  @NonNull
  public final ConstraintLayout bottomSheetEmojiPicker;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ConstraintLayout businessHoursContainer;

  @NonNull
  public final ConstraintLayout chatHeader;

  @NonNull
  public final ConstraintLayout clGroups;

  @NonNull
  public final ConstraintLayout clVideoCall;

  /**
   * Filled without any id lookup: bind casts the root view itself into this field. It is therefore
   * always identical to the object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * The divider fields, like the line, shadow and background fields, are typed as plain View. Bind
   * accepts any View subclass under these ids, so changing the class of those views in the layout
   * does not break binding.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final AppCompatEditText etMessage;

  /**
   * Typed as FDButton, like several other fields here. The view declared under this id in the
   * layout must be that class or a subclass, otherwise the assignment inside bind throws
   * ClassCastException.
   */
  @NonNull
  public final FDButton fab;

  @NonNull
  public final FragmentContainerView fgAudioChatContainer;

  @NonNull
  public final AppCompatTextView groupNameTv;

  @NonNull
  public final View headerLine;

  @NonNull
  public final AppCompatTextView headerSubtitleTv;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final FDButton ivAttachment;

  @NonNull
  public final AppCompatImageView ivAttachmentIcon;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final AppCompatImageView ivCameraIcon;

  @NonNull
  public final FDButton ivClose;

  @NonNull
  public final AppCompatImageView ivFilmIcon;

  @NonNull
  public final AppCompatImageView ivGroupImage;

  @NonNull
  public final FDButton ivGroups;

  @NonNull
  public final AppCompatImageView ivImageIcon;

  @NonNull
  public final AppCompatImageView ivMicroPhone;

  @NonNull
  public final AppCompatImageView ivRecordVideo;

  @NonNull
  public final FDButton ivSend;

  @NonNull
  public final FDButton ivVideoCall;

  @NonNull
  public final ConstraintLayout layoutAttachment;

  @NonNull
  public final ConstraintLayout layoutCancel;

  @NonNull
  public final ConstraintLayout layoutMicroPhone;

  @NonNull
  public final ConstraintLayout layoutPickGalleryPhoto;

  @NonNull
  public final ConstraintLayout layoutPickGalleryVideo;

  @NonNull
  public final ConstraintLayout layoutRecordVideo;

  @NonNull
  public final ConstraintLayout layoutTakePhoto;

  @NonNull
  public final MaterialCardView mcvEmojiPicker;

  @NonNull
  public final MaterialCardView mcvFab;

  @NonNull
  public final MaterialCardView mcvMessage;

  @NonNull
  public final MaterialCardView mcvTopTime;

  @NonNull
  public final AppCompatTextView msgAuthor;

  @NonNull
  public final ShapeableImageView msgImage;

  @NonNull
  public final AppCompatTextView msgText;

  @NonNull
  public final AppCompatTextView placeholderInitials;

  @NonNull
  public final AppCompatImageView placeholderIv;

  @NonNull
  public final AppCompatTextView placeholderTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View replyBottomLine;

  @NonNull
  public final ConstraintLayout replyContainer;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final AppCompatTextView tvAttachment;

  @NonNull
  public final AppCompatTextView tvCancel;

  /**
   * Unlike the other text fields, this one is a plain TextView, so the layout may use any TextView
   * subclass under this id. AppCompat-specific methods are not reachable through this field
   * without a cast.
   */
  @NonNull
  public final TextView tvChatDisable;

  @NonNull
  public final AppCompatTextView tvMicroPhone;

  @NonNull
  public final AppCompatTextView tvPickGalleryVideo;

  @NonNull
  public final AppCompatTextView tvRecordVideo;

  @NonNull
  public final AppCompatTextView tvTakePhoto;

  @NonNull
  public final AppCompatTextView tvTopTime;

  @NonNull
  public final AppCompatTextView tvVideo;

  @NonNull
  public final View vShadowBg;

  @NonNull
  public final AppCompatTextView videoBadgeTv;

  @NonNull
  public final View viewBackground;

  /**
   * Private, so bind is the only path that builds an instance. Every argument has already been
   * checked non-null there, which is what makes the NonNull annotations on the fields hold. The
   * rootView and container parameters receive the same object.
   */
  private FragmentChatMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView availableText, @NonNull AppCompatTextView badgeTv,
      @NonNull View bottomLine, @NonNull ConstraintLayout bottomSheetAttachment,
      @NonNull ConstraintLayout bottomSheetEmojiPicker, @NonNull ConstraintLayout bottomView,
      @NonNull ConstraintLayout businessHoursContainer, @NonNull ConstraintLayout chatHeader,
      @NonNull ConstraintLayout clGroups, @NonNull ConstraintLayout clVideoCall,
      @NonNull CoordinatorLayout container, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull EmojiPickerView emojiPicker, @NonNull AppCompatEditText etMessage,
      @NonNull FDButton fab, @NonNull FragmentContainerView fgAudioChatContainer,
      @NonNull AppCompatTextView groupNameTv, @NonNull View headerLine,
      @NonNull AppCompatTextView headerSubtitleTv, @NonNull MaterialCardView holderImage,
      @NonNull FDButton ivAttachment, @NonNull AppCompatImageView ivAttachmentIcon,
      @NonNull FDButton ivBack, @NonNull AppCompatImageView ivCameraIcon,
      @NonNull FDButton ivClose, @NonNull AppCompatImageView ivFilmIcon,
      @NonNull AppCompatImageView ivGroupImage, @NonNull FDButton ivGroups,
      @NonNull AppCompatImageView ivImageIcon, @NonNull AppCompatImageView ivMicroPhone,
      @NonNull AppCompatImageView ivRecordVideo, @NonNull FDButton ivSend,
      @NonNull FDButton ivVideoCall, @NonNull ConstraintLayout layoutAttachment,
      @NonNull ConstraintLayout layoutCancel, @NonNull ConstraintLayout layoutMicroPhone,
      @NonNull ConstraintLayout layoutPickGalleryPhoto,
      @NonNull ConstraintLayout layoutPickGalleryVideo,
      @NonNull ConstraintLayout layoutRecordVideo, @NonNull ConstraintLayout layoutTakePhoto,
      @NonNull MaterialCardView mcvEmojiPicker, @NonNull MaterialCardView mcvFab,
      @NonNull MaterialCardView mcvMessage, @NonNull MaterialCardView mcvTopTime,
      @NonNull AppCompatTextView msgAuthor, @NonNull ShapeableImageView msgImage,
      @NonNull AppCompatTextView msgText, @NonNull AppCompatTextView placeholderInitials,
      @NonNull AppCompatImageView placeholderIv, @NonNull AppCompatTextView placeholderTv,
      @NonNull ProgressBar progressBar, @NonNull View replyBottomLine,
      @NonNull ConstraintLayout replyContainer, @NonNull RecyclerView rvChat,
      @NonNull AppCompatTextView tvAttachment, @NonNull AppCompatTextView tvCancel,
      @NonNull TextView tvChatDisable, @NonNull AppCompatTextView tvMicroPhone,
      @NonNull AppCompatTextView tvPickGalleryVideo, @NonNull AppCompatTextView tvRecordVideo,
      @NonNull AppCompatTextView tvTakePhoto, @NonNull AppCompatTextView tvTopTime,
      @NonNull AppCompatTextView tvVideo, @NonNull View vShadowBg,
      @NonNull AppCompatTextView videoBadgeTv, @NonNull View viewBackground) {
    // Plain reference assignments with no checks. The argument order in bind must match this
    // parameter list exactly: many parameters share a type such as View, ConstraintLayout or
    // AppCompatTextView, so a swapped pair would still compile but wire the wrong view to a field.
    this.rootView = rootView;
    this.availableText = availableText;
    this.badgeTv = badgeTv;
    this.bottomLine = bottomLine;
    this.bottomSheetAttachment = bottomSheetAttachment;
    this.bottomSheetEmojiPicker = bottomSheetEmojiPicker;
    this.bottomView = bottomView;
    this.businessHoursContainer = businessHoursContainer;
    this.chatHeader = chatHeader;
    this.clGroups = clGroups;
    this.clVideoCall = clVideoCall;
    this.container = container;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.emojiPicker = emojiPicker;
    this.etMessage = etMessage;
    this.fab = fab;
    this.fgAudioChatContainer = fgAudioChatContainer;
    this.groupNameTv = groupNameTv;
    this.headerLine = headerLine;
    this.headerSubtitleTv = headerSubtitleTv;
    this.holderImage = holderImage;
    this.ivAttachment = ivAttachment;
    this.ivAttachmentIcon = ivAttachmentIcon;
    this.ivBack = ivBack;
    this.ivCameraIcon = ivCameraIcon;
    this.ivClose = ivClose;
    this.ivFilmIcon = ivFilmIcon;
    this.ivGroupImage = ivGroupImage;
    this.ivGroups = ivGroups;
    this.ivImageIcon = ivImageIcon;
    this.ivMicroPhone = ivMicroPhone;
    this.ivRecordVideo = ivRecordVideo;
    this.ivSend = ivSend;
    this.ivVideoCall = ivVideoCall;
    this.layoutAttachment = layoutAttachment;
    this.layoutCancel = layoutCancel;
    this.layoutMicroPhone = layoutMicroPhone;
    this.layoutPickGalleryPhoto = layoutPickGalleryPhoto;
    this.layoutPickGalleryVideo = layoutPickGalleryVideo;
    this.layoutRecordVideo = layoutRecordVideo;
    this.layoutTakePhoto = layoutTakePhoto;
    this.mcvEmojiPicker = mcvEmojiPicker;
    this.mcvFab = mcvFab;
    this.mcvMessage = mcvMessage;
    this.mcvTopTime = mcvTopTime;
    this.msgAuthor = msgAuthor;
    this.msgImage = msgImage;
    this.msgText = msgText;
    this.placeholderInitials = placeholderInitials;
    this.placeholderIv = placeholderIv;
    this.placeholderTv = placeholderTv;
    this.progressBar = progressBar;
    this.replyBottomLine = replyBottomLine;
    this.replyContainer = replyContainer;
    this.rvChat = rvChat;
    this.tvAttachment = tvAttachment;
    this.tvCancel = tvCancel;
    this.tvChatDisable = tvChatDisable;
    this.tvMicroPhone = tvMicroPhone;
    this.tvPickGalleryVideo = tvPickGalleryVideo;
    this.tvRecordVideo = tvRecordVideo;
    this.tvTakePhoto = tvTakePhoto;
    this.tvTopTime = tvTopTime;
    this.tvVideo = tvVideo;
    this.vShadowBg = vShadowBg;
    this.videoBadgeTv = videoBadgeTv;
    this.viewBackground = viewBackground;
  }

  /**
   * Declares CoordinatorLayout instead of View, which Java allows as a covariant return for the
   * interface method. Callers that need coordinator-specific calls therefore need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the reference stored at construction without looking anything up again, so repeated
    // calls are cheap and always yield the same object.
    return rootView;
  }

  /**
   * Overload for callers with no parent: it passes a null parent and false. With no parent,
   * LayoutInflater cannot build layout params from the root element's layout attributes, so the
   * returned root carries none until it is added somewhere.
   */
  @NonNull
  public static FragmentChatMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called
   * directly and a null parent throws NullPointerException. With false, parent may be null and
   * serves only to shape the layout params.
   */
  @NonNull
  public static FragmentChatMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With a parent and
    // false, LayoutInflater still builds layout params from that parent but returns the inflated
    // root itself. If true were passed, it would return the parent instead, and bind would then
    // cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_chat_messages, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the layout params computed against parent in the
      // call above, since addView with no explicit params uses the ones already set on the child.
      parent.addView(root);
    }
    // Bind runs after any attach, so the lookups see the finished tree. If a required id is
    // missing, the exception is thrown with the root already added to parent, and the caller is
    // left to remove it.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one produced by inflate. The root must be a
   * CoordinatorLayout, or the cast for container throws ClassCastException. That cast runs only
   * after the first ten lookups pass, so a wrong root that also lacks an early id reports the
   * missing id instead of the cast.
   */
  @NonNull
  public static FragmentChatMessagesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A labeled block used as an early exit. Each failed lookup breaks out to the code after the
    // block, which reports the id. Only a full run of successful lookups reaches the return inside
    // the block.
    missingId: {
      // The id is assigned before its lookup, so on a break it names exactly the lookup that
      // failed. Setting it after the call would make the error report the previous view's id.
      id = R.id.availableText;
      // findChildViewById is generic in its return type, so the compiler checks nothing at this
      // point. A view with this id but of another class passes the null check and instead fails
      // with ClassCastException at this assignment, not with the missing-view message.
      AppCompatTextView availableText = ViewBindings.findChildViewById(rootView, id);
      if (availableText == null) {
        // Breaking here skips every remaining lookup. Only the first missing id is reported, so a
        // layout lacking several ids reveals them one at a time as each is restored.
        break missingId;
      }

      id = R.id.badgeTv;
      AppCompatTextView badgeTv = ViewBindings.findChildViewById(rootView, id);
      if (badgeTv == null) {
        break missingId;
      }

      // The ids are written as the layout declares them, mixing snake_case and camelCase, while
      // field names are always camelCase. For example, bottom_line fills bottomLine and divider_1
      // fills divider1.
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_attachment;
      ConstraintLayout bottomSheetAttachment = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetAttachment == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_emoji_picker;
      ConstraintLayout bottomSheetEmojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmojiPicker == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.businessHoursContainer;
      ConstraintLayout businessHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursContainer == null) {
        break missingId;
      }

      id = R.id.chatHeader;
      ConstraintLayout chatHeader = ViewBindings.findChildViewById(rootView, id);
      if (chatHeader == null) {
        break missingId;
      }

      id = R.id.clGroups;
      ConstraintLayout clGroups = ViewBindings.findChildViewById(rootView, id);
      if (clGroups == null) {
        break missingId;
      }

      id = R.id.clVideoCall;
      ConstraintLayout clVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (clVideoCall == null) {
        break missingId;
      }

      // No lookup or null check is needed, because container is the root itself. This cast throws
      // ClassCastException if the root is not a CoordinatorLayout, and the return statement below
      // repeats the same cast for the rootView parameter.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      // The type here comes from the androidx emoji2 picker library. The layout must declare that
      // class under emoji_picker, or the assignment fails as described for the first lookup.
      id = R.id.emoji_picker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      id = R.id.etMessage;
      AppCompatEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fab;
      FDButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // A FragmentContainerView is matched like any other view here. Finding it does not add,
      // commit or attach a fragment; that stays with whoever uses this binding.
      id = R.id.fg_audio_chat_container;
      FragmentContainerView fgAudioChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (fgAudioChatContainer == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      AppCompatTextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }

      id = R.id.headerLine;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.headerSubtitleTv;
      AppCompatTextView headerSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitleTv == null) {
        break missingId;
      }

      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      FDButton ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivAttachmentIcon;
      AppCompatImageView ivAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCameraIcon;
      AppCompatImageView ivCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      FDButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivFilmIcon;
      AppCompatImageView ivFilmIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilmIcon == null) {
        break missingId;
      }

      id = R.id.ivGroupImage;
      AppCompatImageView ivGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupImage == null) {
        break missingId;
      }

      id = R.id.ivGroups;
      FDButton ivGroups = ViewBindings.findChildViewById(rootView, id);
      if (ivGroups == null) {
        break missingId;
      }

      id = R.id.ivImageIcon;
      AppCompatImageView ivImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivImageIcon == null) {
        break missingId;
      }

      id = R.id.ivMicroPhone;
      AppCompatImageView ivMicroPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivMicroPhone == null) {
        break missingId;
      }

      id = R.id.ivRecordVideo;
      AppCompatImageView ivRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVideo == null) {
        break missingId;
      }

      id = R.id.ivSend;
      FDButton ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivVideoCall;
      FDButton ivVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCall == null) {
        break missingId;
      }

      id = R.id.layoutAttachment;
      ConstraintLayout layoutAttachment = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachment == null) {
        break missingId;
      }

      id = R.id.layoutCancel;
      ConstraintLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layoutMicroPhone;
      ConstraintLayout layoutMicroPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutMicroPhone == null) {
        break missingId;
      }

      id = R.id.layoutPickGalleryPhoto;
      ConstraintLayout layoutPickGalleryPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickGalleryPhoto == null) {
        break missingId;
      }

      id = R.id.layoutPickGalleryVideo;
      ConstraintLayout layoutPickGalleryVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickGalleryVideo == null) {
        break missingId;
      }

      id = R.id.layoutRecordVideo;
      ConstraintLayout layoutRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordVideo == null) {
        break missingId;
      }

      id = R.id.layoutTakePhoto;
      ConstraintLayout layoutTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutTakePhoto == null) {
        break missingId;
      }

      id = R.id.mcvEmojiPicker;
      MaterialCardView mcvEmojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (mcvEmojiPicker == null) {
        break missingId;
      }

      id = R.id.mcvFab;
      MaterialCardView mcvFab = ViewBindings.findChildViewById(rootView, id);
      if (mcvFab == null) {
        break missingId;
      }

      id = R.id.mcvMessage;
      MaterialCardView mcvMessage = ViewBindings.findChildViewById(rootView, id);
      if (mcvMessage == null) {
        break missingId;
      }

      id = R.id.mcvTopTime;
      MaterialCardView mcvTopTime = ViewBindings.findChildViewById(rootView, id);
      if (mcvTopTime == null) {
        break missingId;
      }

      id = R.id.msgAuthor;
      AppCompatTextView msgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (msgAuthor == null) {
        break missingId;
      }

      id = R.id.msgImage;
      ShapeableImageView msgImage = ViewBindings.findChildViewById(rootView, id);
      if (msgImage == null) {
        break missingId;
      }

      id = R.id.msgText;
      AppCompatTextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.placeholderInitials;
      AppCompatTextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }

      id = R.id.placeholderIv;
      AppCompatImageView placeholderIv = ViewBindings.findChildViewById(rootView, id);
      if (placeholderIv == null) {
        break missingId;
      }

      id = R.id.placeholderTv;
      AppCompatTextView placeholderTv = ViewBindings.findChildViewById(rootView, id);
      if (placeholderTv == null) {
        break missingId;
      }

      // Same pattern as every other step: a failed lookup breaks out, and the id reported is
      // progress_bar, not the field name progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reply_bottom_line;
      View replyBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (replyBottomLine == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      ConstraintLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.rvChat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.tvAttachment;
      AppCompatTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The lookup type matches the plain TextView field, so any TextView subclass declared under
      // tv_chat_disable passes this step.
      id = R.id.tv_chat_disable;
      TextView tvChatDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDisable == null) {
        break missingId;
      }

      id = R.id.tvMicroPhone;
      AppCompatTextView tvMicroPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroPhone == null) {
        break missingId;
      }

      id = R.id.tvPickGalleryVideo;
      AppCompatTextView tvPickGalleryVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvPickGalleryVideo == null) {
        break missingId;
      }

      id = R.id.tvRecordVideo;
      AppCompatTextView tvRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordVideo == null) {
        break missingId;
      }

      id = R.id.tvTakePhoto;
      AppCompatTextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      id = R.id.tv_top_time;
      AppCompatTextView tvTopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTime == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      AppCompatTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.v_shadow_bg;
      View vShadowBg = ViewBindings.findChildViewById(rootView, id);
      if (vShadowBg == null) {
        break missingId;
      }

      id = R.id.videoBadgeTv;
      AppCompatTextView videoBadgeTv = ViewBindings.findChildViewById(rootView, id);
      if (videoBadgeTv == null) {
        break missingId;
      }

      // The last lookup. Once viewBackground passes, every local is known to be non-null, and the
      // constructor call below cannot receive a null.
      id = R.id.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root goes in twice: as the first argument, and as container, which was cast from the
      // same rootView earlier. So getRoot and the container field point at one object. Arguments
      // follow the constructor's parameter order one for one.
      return new FragmentChatMessagesBinding((CoordinatorLayout) rootView, availableText, badgeTv,
          bottomLine, bottomSheetAttachment, bottomSheetEmojiPicker, bottomView,
          businessHoursContainer, chatHeader, clGroups, clVideoCall, container, divider1, divider2,
          divider3, divider4, divider5, emojiPicker, etMessage, fab, fgAudioChatContainer,
          groupNameTv, headerLine, headerSubtitleTv, holderImage, ivAttachment, ivAttachmentIcon,
          ivBack, ivCameraIcon, ivClose, ivFilmIcon, ivGroupImage, ivGroups, ivImageIcon,
          ivMicroPhone, ivRecordVideo, ivSend, ivVideoCall, layoutAttachment, layoutCancel,
          layoutMicroPhone, layoutPickGalleryPhoto, layoutPickGalleryVideo, layoutRecordVideo,
          layoutTakePhoto, mcvEmojiPicker, mcvFab, mcvMessage, mcvTopTime, msgAuthor, msgImage,
          msgText, placeholderInitials, placeholderIv, placeholderTv, progressBar, replyBottomLine,
          replyContainer, rvChat, tvAttachment, tvCancel, tvChatDisable, tvMicroPhone,
          tvPickGalleryVideo, tvRecordVideo, tvTakePhoto, tvTopTime, tvVideo, vShadowBg,
          videoBadgeTv, viewBackground);
    }
    // Reached only through a break out of the labeled block. getResourceName turns the numeric id
    // into its package:type/entry name, so the message names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout mismatch at bind time instead of leaving a null field to fail later. With
    // concat, the message is the fixed prefix followed directly by the resource name from the
    // previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
