/*
 * Gives the header component typed access to the views of the component_fd_header layout: nested
 * containers, six FDButton controls, an image pager with a tab layout, a PlayerView, a
 * YouTubePlayerView, a progress bar and text views. inflate builds the tree and passes the root to
 * bind; bind looks up 24 children by id in a fixed order, takes parentHeaderLayout from the root
 * itself, and calls the private constructor only when every lookup succeeded. Every returned
 * binding therefore has all 25 public fields non-null, and the layout must contain every id bind
 * looks for. A missing id makes bind throw a NullPointerException naming it.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FBOverlayImageView;
import com.seltafen.fitness.views.FDButton;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Holds references only; nothing here starts players, sets adapters or wires listeners, so all
 * behaviour comes from the code that uses these fields.
 */
public final class ComponentFdHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backgroundHeaderView, cvHeaderHeader and the four layoutHeader containers are
   * ConstraintLayouts found by id below the root, unlike parentHeaderLayout, which is the root.
   */
  @NonNull
  public final ConstraintLayout backgroundHeaderView;

  /**
   * Six fields share the FDButton type: the three btn fields and ivHeaderBack, ivHeaderRight and
   * ivHeaderSecondRight, so the iv prefix on those three does not mean an image view.
   */
  @NonNull
  public final FDButton btnHeaderFullscreen;

  @NonNull
  public final FDButton btnPlayImage;

  @NonNull
  public final FDButton btnVideoPlayPause;

  @NonNull
  public final ConstraintLayout cvHeaderHeader;

  /**
   * fdHeaderTabLayout and imagePagerHeader are bound as independent views; nothing in this binding
   * links the tabs to the pager pages.
   */
  @NonNull
  public final TabLayout fdHeaderTabLayout;

  @NonNull
  public final ViewPager2 imagePagerHeader;

  @NonNull
  public final FDButton ivHeaderBack;

  /**
   * ivHeaderImage is an FBOverlayImageView while mediaHeaderIv is an AppCompatImageView; if the
   * layout changes either view's class, the matching field type here must change too, or bind
   * fails with ClassCastException at that lookup.
   */
  @NonNull
  public final FBOverlayImageView ivHeaderImage;

  @NonNull
  public final FDButton ivHeaderRight;

  @NonNull
  public final FDButton ivHeaderSecondRight;

  @NonNull
  public final ConstraintLayout layoutHeaderContent;

  @NonNull
  public final ConstraintLayout layoutHeaderImage;

  @NonNull
  public final ConstraintLayout layoutHeaderMultiImage;

  @NonNull
  public final ConstraintLayout layoutHeaderPlayer;

  @NonNull
  public final AppCompatImageView mediaHeaderIv;

  /**
   * Same object as rootView; bind assigns the root cast to ConstraintLayout without any lookup.
   */
  @NonNull
  public final ConstraintLayout parentHeaderLayout;

  @NonNull
  public final ProgressBar progressBarHeader;

  /**
   * pvHeaderVideoPlayer and ytHeaderPlayerView are two separate player views held side by side;
   * the binding exposes both and leaves their setup and release to callers.
   */
  @NonNull
  public final PlayerView pvHeaderVideoPlayer;

  @NonNull
  public final View separatorHeader;

  @NonNull
  public final AppCompatTextView tvHeaderTitle;

  /**
   * tvHeaderVideoError is a plain TextView, unlike the AppCompatTextView title, so only TextView
   * methods are available on it.
   */
  @NonNull
  public final TextView tvHeaderVideoError;

  @NonNull
  public final View viewHeaderGradientTabLayout;

  /**
   * ytHeaderMockView is typed as a plain View, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View ytHeaderMockView;

  @NonNull
  public final YouTubePlayerView ytHeaderPlayerView;

  /**
   * Private so that bind is the only path to an instance, after all views are checked; the
   * parameters follow the field order.
   */
  private ComponentFdHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundHeaderView,
      @NonNull FDButton btnHeaderFullscreen, @NonNull FDButton btnPlayImage,
      @NonNull FDButton btnVideoPlayPause, @NonNull ConstraintLayout cvHeaderHeader,
      @NonNull TabLayout fdHeaderTabLayout, @NonNull ViewPager2 imagePagerHeader,
      @NonNull FDButton ivHeaderBack, @NonNull FBOverlayImageView ivHeaderImage,
      @NonNull FDButton ivHeaderRight, @NonNull FDButton ivHeaderSecondRight,
      @NonNull ConstraintLayout layoutHeaderContent, @NonNull ConstraintLayout layoutHeaderImage,
      @NonNull ConstraintLayout layoutHeaderMultiImage,
      @NonNull ConstraintLayout layoutHeaderPlayer, @NonNull AppCompatImageView mediaHeaderIv,
      @NonNull ConstraintLayout parentHeaderLayout, @NonNull ProgressBar progressBarHeader,
      @NonNull PlayerView pvHeaderVideoPlayer, @NonNull View separatorHeader,
      @NonNull AppCompatTextView tvHeaderTitle, @NonNull TextView tvHeaderVideoError,
      @NonNull View viewHeaderGradientTabLayout, @NonNull View ytHeaderMockView,
      @NonNull YouTubePlayerView ytHeaderPlayerView) {
    this.rootView = rootView;
    this.backgroundHeaderView = backgroundHeaderView;
    this.btnHeaderFullscreen = btnHeaderFullscreen;
    this.btnPlayImage = btnPlayImage;
    this.btnVideoPlayPause = btnVideoPlayPause;
    this.cvHeaderHeader = cvHeaderHeader;
    this.fdHeaderTabLayout = fdHeaderTabLayout;
    this.imagePagerHeader = imagePagerHeader;
    this.ivHeaderBack = ivHeaderBack;
    this.ivHeaderImage = ivHeaderImage;
    this.ivHeaderRight = ivHeaderRight;
    this.ivHeaderSecondRight = ivHeaderSecondRight;
    this.layoutHeaderContent = layoutHeaderContent;
    this.layoutHeaderImage = layoutHeaderImage;
    this.layoutHeaderMultiImage = layoutHeaderMultiImage;
    this.layoutHeaderPlayer = layoutHeaderPlayer;
    this.mediaHeaderIv = mediaHeaderIv;
    this.parentHeaderLayout = parentHeaderLayout;
    this.progressBarHeader = progressBarHeader;
    this.pvHeaderVideoPlayer = pvHeaderVideoPlayer;
    this.separatorHeader = separatorHeader;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderVideoError = tvHeaderVideoError;
    this.viewHeaderGradientTabLayout = viewHeaderGradientTabLayout;
    this.ytHeaderMockView = ytHeaderMockView;
    this.ytHeaderPlayerView = ytHeaderPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root the binding was built from, the view callers add to the screen.
    return rootView;
  }

  @NonNull
  public static ComponentFdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create layout params for the root, but attachToRoot stays false
    // so that adding happens only on request below.
    View root = inflater.inflate(R.layout.component_fd_header, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root holding this layout; the root must be a ConstraintLayout and contain all 24
   * ids below, or this method throws.
   */
  @NonNull
  public static ComponentFdHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // The lookups run in field order and the first null breaks to the error code, e.g. if the
    // layout lacks ytHeaderPlayerView, the first 23 lookups pass and id ends as
    // R.id.ytHeaderPlayerView.
    missingId: {
      // id must be assigned before each lookup so that the error names the view that failed; a
      // lookup added without its own assignment would report the previous id.
      id = R.id.backgroundHeaderView;
      ConstraintLayout backgroundHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundHeaderView == null) {
        break missingId;
      }

      id = R.id.btnHeaderFullscreen;
      FDButton btnHeaderFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderFullscreen == null) {
        break missingId;
      }

      id = R.id.btnPlayImage;
      FDButton btnPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayImage == null) {
        break missingId;
      }

      id = R.id.btnVideoPlayPause;
      FDButton btnVideoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoPlayPause == null) {
        break missingId;
      }

      id = R.id.cvHeaderHeader;
      ConstraintLayout cvHeaderHeader = ViewBindings.findChildViewById(rootView, id);
      if (cvHeaderHeader == null) {
        break missingId;
      }

      id = R.id.fdHeaderTabLayout;
      TabLayout fdHeaderTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fdHeaderTabLayout == null) {
        break missingId;
      }

      id = R.id.imagePagerHeader;
      ViewPager2 imagePagerHeader = ViewBindings.findChildViewById(rootView, id);
      if (imagePagerHeader == null) {
        break missingId;
      }

      id = R.id.ivHeaderBack;
      FDButton ivHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBack == null) {
        break missingId;
      }

      id = R.id.ivHeaderImage;
      FBOverlayImageView ivHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderImage == null) {
        break missingId;
      }

      id = R.id.ivHeaderRight;
      FDButton ivHeaderRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderRight == null) {
        break missingId;
      }

      id = R.id.ivHeaderSecondRight;
      FDButton ivHeaderSecondRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderSecondRight == null) {
        break missingId;
      }

      id = R.id.layoutHeaderContent;
      ConstraintLayout layoutHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderContent == null) {
        break missingId;
      }

      id = R.id.layoutHeaderImage;
      ConstraintLayout layoutHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderImage == null) {
        break missingId;
      }

      id = R.id.layoutHeaderMultiImage;
      ConstraintLayout layoutHeaderMultiImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderMultiImage == null) {
        break missingId;
      }

      id = R.id.layoutHeaderPlayer;
      ConstraintLayout layoutHeaderPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderPlayer == null) {
        break missingId;
      }

      id = R.id.mediaHeaderIv;
      AppCompatImageView mediaHeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (mediaHeaderIv == null) {
        break missingId;
      }

      // No lookup is done here; the cast takes the root itself and throws ClassCastException if
      // the root is some other view type.
      ConstraintLayout parentHeaderLayout = (ConstraintLayout) rootView;

      id = R.id.progressBarHeader;
      ProgressBar progressBarHeader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHeader == null) {
        break missingId;
      }

      id = R.id.pvHeaderVideoPlayer;
      PlayerView pvHeaderVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvHeaderVideoPlayer == null) {
        break missingId;
      }

      id = R.id.separatorHeader;
      View separatorHeader = ViewBindings.findChildViewById(rootView, id);
      if (separatorHeader == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvHeaderVideoError;
      TextView tvHeaderVideoError = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderVideoError == null) {
        break missingId;
      }

      id = R.id.viewHeaderGradientTabLayout;
      View viewHeaderGradientTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderGradientTabLayout == null) {
        break missingId;
      }

      id = R.id.ytHeaderMockView;
      View ytHeaderMockView = ViewBindings.findChildViewById(rootView, id);
      if (ytHeaderMockView == null) {
        break missingId;
      }

      id = R.id.ytHeaderPlayerView;
      YouTubePlayerView ytHeaderPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytHeaderPlayerView == null) {
        break missingId;
      }

      // Reaching this line means all 24 looked-up views are non-null; the root is cast again for
      // the private rootView field.
      return new ComponentFdHeaderBinding((ConstraintLayout) rootView, backgroundHeaderView,
          btnHeaderFullscreen, btnPlayImage, btnVideoPlayPause, cvHeaderHeader, fdHeaderTabLayout,
          imagePagerHeader, ivHeaderBack, ivHeaderImage, ivHeaderRight, ivHeaderSecondRight,
          layoutHeaderContent, layoutHeaderImage, layoutHeaderMultiImage, layoutHeaderPlayer,
          mediaHeaderIv, parentHeaderLayout, progressBarHeader, pvHeaderVideoPlayer,
          separatorHeader, tvHeaderTitle, tvHeaderVideoError, viewHeaderGradientTabLayout,
          ytHeaderMockView, ytHeaderPlayerView);
    }
    // getResourceName converts the numeric id to its full resource name so the message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the block stops at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
