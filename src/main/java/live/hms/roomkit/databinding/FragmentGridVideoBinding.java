/*
 * Binds the grid video fragment layout, a ConstraintLayout root exposed through twenty-three
 * public view fields. inflate creates the root and passes it to bind. bind looks up each child in
 * field order and either returns a binding whose fields are all non-null or throws an exception
 * naming the first missing id. rootLayout is the root itself rather than a looked-up child. Every
 * field is final, so a binding never changes after construction.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.meeting.audiomode.AudioLevelView;

public final class FragmentGridVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn. It is still required, so bind
   * fails if the layout drops its divider id.
   */
  @NonNull
  public final Guideline divider;

  /**
   * findChildViewById is generic, so the cast happens at this assignment. The layout must declare
   * an AudioLevelView at icon_audio_level, or bind throws ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public final AudioLevelView iconAudioLevel;

  @NonNull
  public final AppCompatImageButton iconAudioOff;

  @NonNull
  public final AppCompatImageButton iconBrb;

  @NonNull
  public final AppCompatImageButton iconMaximised;

  @NonNull
  public final AppCompatImageButton iconOption;

  @NonNull
  public final CardView insetPill;

  @NonNull
  public final ConstraintLayout insetPillMaximised;

  @NonNull
  public final ImageView maximizedIcon;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility sets the visibility of
   * every view it references.
   */
  @NonNull
  public final Group minimisedInset;

  @NonNull
  public final ShapeableImageView minimizedIconAudioOff;

  @NonNull
  public final ShapeableImageView minimizedIconVideoOff;

  @NonNull
  public final MaterialTextView nameInitials;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout screenShareContainer;

  @NonNull
  public final TabLayout tabLayoutDots;

  @NonNull
  public final TabLayout tabLayoutDotsRemoteScreenShare;

  /**
   * tempid and tempid2 are required like every other field; removing either id from the layout
   * makes bind throw.
   */
  @NonNull
  public final FrameLayout tempid;

  @NonNull
  public final ConstraintLayout tempid2;

  @NonNull
  public final ViewPager2 viewPagerRemoteScreenShare;

  @NonNull
  public final ViewPager2 viewPagerVideoGrid;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final TextView youText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private FragmentGridVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline divider, @NonNull AudioLevelView iconAudioLevel,
      @NonNull AppCompatImageButton iconAudioOff, @NonNull AppCompatImageButton iconBrb,
      @NonNull AppCompatImageButton iconMaximised, @NonNull AppCompatImageButton iconOption,
      @NonNull CardView insetPill, @NonNull ConstraintLayout insetPillMaximised,
      @NonNull ImageView maximizedIcon, @NonNull Group minimisedInset,
      @NonNull ShapeableImageView minimizedIconAudioOff,
      @NonNull ShapeableImageView minimizedIconVideoOff, @NonNull MaterialTextView nameInitials,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout screenShareContainer,
      @NonNull TabLayout tabLayoutDots, @NonNull TabLayout tabLayoutDotsRemoteScreenShare,
      @NonNull FrameLayout tempid, @NonNull ConstraintLayout tempid2,
      @NonNull ViewPager2 viewPagerRemoteScreenShare, @NonNull ViewPager2 viewPagerVideoGrid,
      @NonNull FrameLayout webViewContainer, @NonNull TextView youText) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconAudioLevel = iconAudioLevel;
    this.iconAudioOff = iconAudioOff;
    this.iconBrb = iconBrb;
    this.iconMaximised = iconMaximised;
    this.iconOption = iconOption;
    this.insetPill = insetPill;
    this.insetPillMaximised = insetPillMaximised;
    this.maximizedIcon = maximizedIcon;
    this.minimisedInset = minimisedInset;
    this.minimizedIconAudioOff = minimizedIconAudioOff;
    this.minimizedIconVideoOff = minimizedIconVideoOff;
    this.nameInitials = nameInitials;
    this.rootLayout = rootLayout;
    this.screenShareContainer = screenShareContainer;
    this.tabLayoutDots = tabLayoutDots;
    this.tabLayoutDotsRemoteScreenShare = tabLayoutDotsRemoteScreenShare;
    this.tempid = tempid;
    this.tempid2 = tempid2;
    this.viewPagerRemoteScreenShare = viewPagerRemoteScreenShare;
    this.viewPagerVideoGrid = viewPagerVideoGrid;
    this.webViewContainer = webViewContainer;
    this.youText = youText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. addView attaches the view
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_grid_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Twenty-two lookups run in field order, and the first null breaks out to the throw. For
    // example, with both icon_brb and you_text absent, the message names icon_brb and the later
    // ids are never searched.
    missingId: {
      id = R.id.divider;
      Guideline divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_audio_level;
      AudioLevelView iconAudioLevel = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioLevel == null) {
        break missingId;
      }

      id = R.id.icon_audio_off;
      AppCompatImageButton iconAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioOff == null) {
        break missingId;
      }

      id = R.id.icon_brb;
      AppCompatImageButton iconBrb = ViewBindings.findChildViewById(rootView, id);
      if (iconBrb == null) {
        break missingId;
      }

      id = R.id.icon_maximised;
      AppCompatImageButton iconMaximised = ViewBindings.findChildViewById(rootView, id);
      if (iconMaximised == null) {
        break missingId;
      }

      id = R.id.icon_option;
      AppCompatImageButton iconOption = ViewBindings.findChildViewById(rootView, id);
      if (iconOption == null) {
        break missingId;
      }

      id = R.id.inset_pill;
      CardView insetPill = ViewBindings.findChildViewById(rootView, id);
      if (insetPill == null) {
        break missingId;
      }

      id = R.id.inset_pill_maximised;
      ConstraintLayout insetPillMaximised = ViewBindings.findChildViewById(rootView, id);
      if (insetPillMaximised == null) {
        break missingId;
      }

      id = R.id.maximized_icon;
      ImageView maximizedIcon = ViewBindings.findChildViewById(rootView, id);
      if (maximizedIcon == null) {
        break missingId;
      }

      id = R.id.minimised_inset;
      // Group extends View through ConstraintHelper, so it is found by id like any widget.
      Group minimisedInset = ViewBindings.findChildViewById(rootView, id);
      if (minimisedInset == null) {
        break missingId;
      }

      id = R.id.minimized_icon_audio_off;
      ShapeableImageView minimizedIconAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (minimizedIconAudioOff == null) {
        break missingId;
      }

      id = R.id.minimized_icon_video_off;
      ShapeableImageView minimizedIconVideoOff = ViewBindings.findChildViewById(rootView, id);
      if (minimizedIconVideoOff == null) {
        break missingId;
      }

      id = R.id.name_initials;
      MaterialTextView nameInitials = ViewBindings.findChildViewById(rootView, id);
      if (nameInitials == null) {
        break missingId;
      }

      // rootLayout is the cast root, not a child. A root that is not a ConstraintLayout throws
      // ClassCastException here, after thirteen lookups have already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The same R.id.screen_share_container is bound as a MaterialCardView in the active-speaker
      // binding. Here it must be a ConstraintLayout, since each layout is checked only against its
      // own binding.
      id = R.id.screen_share_container;
      ConstraintLayout screenShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenShareContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout_dots;
      TabLayout tabLayoutDots = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDots == null) {
        break missingId;
      }

      id = R.id.tab_layout_dots_remote_screen_share;
      TabLayout tabLayoutDotsRemoteScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDotsRemoteScreenShare == null) {
        break missingId;
      }

      id = R.id.tempid;
      FrameLayout tempid = ViewBindings.findChildViewById(rootView, id);
      if (tempid == null) {
        break missingId;
      }

      id = R.id.tempid2;
      ConstraintLayout tempid2 = ViewBindings.findChildViewById(rootView, id);
      if (tempid2 == null) {
        break missingId;
      }

      id = R.id.view_pager_remote_screen_share;
      // bind only finds the two ViewPager2 views; attaching adapters or linking them to the
      // TabLayouts is left to the caller.
      ViewPager2 viewPagerRemoteScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerRemoteScreenShare == null) {
        break missingId;
      }

      id = R.id.view_pager_video_grid;
      ViewPager2 viewPagerVideoGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerVideoGrid == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.you_text;
      TextView youText = ViewBindings.findChildViewById(rootView, id);
      if (youText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView and rootLayout receive the
      // same object.
      return new FragmentGridVideoBinding((ConstraintLayout) rootView, divider, iconAudioLevel,
          iconAudioOff, iconBrb, iconMaximised, iconOption, insetPill, insetPillMaximised,
          maximizedIcon, minimisedInset, minimizedIconAudioOff, minimizedIconVideoOff, nameInitials,
          rootLayout, screenShareContainer, tabLayoutDots, tabLayoutDotsRemoteScreenShare, tempid,
          tempid2, viewPagerRemoteScreenShare, viewPagerVideoGrid, webViewContainer, youText);
    }
    // id still holds the failed lookup's value. getResourceName turns it into the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
