/*
 * Holds typed references to the views of the live workout fragment layout, so callers can reach
 * them without doing their own lookups. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind can also be called on a tree that was inflated elsewhere.
 * It finds each required child by ID in a fixed order and hands them all to the private
 * constructor. Every field is final and set once, so a binding always reflects the tree it was
 * built from. If a required ID is absent, no binding is created and a NullPointerException naming
 * that ID is thrown.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * Instances exist only through bind, because the constructor is private; every public field is a
 * view from the same inflated tree.
 */
public final class FragmentLiveWorkoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout advanceModeContainer;

  @NonNull
  public final ConstraintLayout amrapContainer;

  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  /**
   * A ConstraintLayout Barrier positions itself from the views it references and draws nothing,
   * yet bind still requires it to be present in the tree.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Chronometer chronometer;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View dividerLineView;

  @NonNull
  public final AppCompatTextView dotView;

  @NonNull
  public final FrameLayout exPickerContainer;

  /**
   * Filled from the header_view ID, not headerView, so renaming that ID in the layout means
   * updating the lookup in bind as well.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatImageView headerViewBg;

  @NonNull
  public final FDButton ivEdit;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final FDButton ivListMenu;

  @NonNull
  public final FDButton ivSpotify;

  @NonNull
  public final View lineView;

  /**
   * Filled from the logging_container ID, which is spelled differently from this field.
   */
  @NonNull
  public final FrameLayout loggingContainer;

  @NonNull
  public final AppCompatTextView nextExercise;

  @NonNull
  public final FDButton nextExerciseBtn;

  @NonNull
  public final AppCompatTextView nextExerciseRepsCount;

  @NonNull
  public final AppCompatTextView nextExerciseRepsText;

  @NonNull
  public final ConstraintLayout nextExerciseView;

  @NonNull
  public final AppCompatTextView nextFakeText;

  @NonNull
  public final AppCompatTextView nextRepCount;

  @NonNull
  public final AppCompatTextView nextRepText;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final FDButton pause;

  @NonNull
  public final View pbInitView;

  @NonNull
  public final FDButton prevExerciseBtn;

  @NonNull
  public final AppCompatTextView primaryNextWt;

  @NonNull
  public final AppCompatTextView secondaryNextWt;

  /**
   * A platform Space takes up layout room but draws nothing; it is still a required view here.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space spaceHeader;

  @NonNull
  public final AppCompatTextView tvAmrap;

  @NonNull
  public final AppCompatTextView tvAmrapTime;

  @NonNull
  public final AppCompatTextView tvCompleteText;

  @NonNull
  public final FDProgressBar videoProgress;

  @NonNull
  public final ViewPager2 workoutPager;

  /**
   * Stores each argument unchanged and checks none of them, relying on bind to have rejected every
   * null before calling.
   */
  private FragmentLiveWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout advanceModeContainer, @NonNull ConstraintLayout amrapContainer,
      @NonNull AppCompatImageView blurImageBg, @NonNull RealtimeBlurView blurImageBgView,
      @NonNull Barrier bottomBarrier, @NonNull Chronometer chronometer,
      @NonNull ConstraintLayout constraintLayout, @NonNull View dividerLineView,
      @NonNull AppCompatTextView dotView, @NonNull FrameLayout exPickerContainer,
      @NonNull View headerView, @NonNull AppCompatImageView headerViewBg,
      @NonNull FDButton ivEdit, @NonNull AppCompatImageView ivInfo, @NonNull FDButton ivListMenu,
      @NonNull FDButton ivSpotify, @NonNull View lineView, @NonNull FrameLayout loggingContainer,
      @NonNull AppCompatTextView nextExercise, @NonNull FDButton nextExerciseBtn,
      @NonNull AppCompatTextView nextExerciseRepsCount,
      @NonNull AppCompatTextView nextExerciseRepsText,
      @NonNull ConstraintLayout nextExerciseView, @NonNull AppCompatTextView nextFakeText,
      @NonNull AppCompatTextView nextRepCount, @NonNull AppCompatTextView nextRepText,
      @NonNull FrameLayout overlayContainer, @NonNull FDButton pause, @NonNull View pbInitView,
      @NonNull FDButton prevExerciseBtn, @NonNull AppCompatTextView primaryNextWt,
      @NonNull AppCompatTextView secondaryNextWt, @NonNull Space space1,
      @NonNull Space spaceHeader, @NonNull AppCompatTextView tvAmrap,
      @NonNull AppCompatTextView tvAmrapTime, @NonNull AppCompatTextView tvCompleteText,
      @NonNull FDProgressBar videoProgress, @NonNull ViewPager2 workoutPager) {
    this.rootView = rootView;
    this.advanceModeContainer = advanceModeContainer;
    this.amrapContainer = amrapContainer;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.bottomBarrier = bottomBarrier;
    this.chronometer = chronometer;
    this.constraintLayout = constraintLayout;
    this.dividerLineView = dividerLineView;
    this.dotView = dotView;
    this.exPickerContainer = exPickerContainer;
    this.headerView = headerView;
    this.headerViewBg = headerViewBg;
    this.ivEdit = ivEdit;
    this.ivInfo = ivInfo;
    this.ivListMenu = ivListMenu;
    this.ivSpotify = ivSpotify;
    this.lineView = lineView;
    this.loggingContainer = loggingContainer;
    this.nextExercise = nextExercise;
    this.nextExerciseBtn = nextExerciseBtn;
    this.nextExerciseRepsCount = nextExerciseRepsCount;
    this.nextExerciseRepsText = nextExerciseRepsText;
    this.nextExerciseView = nextExerciseView;
    this.nextFakeText = nextFakeText;
    this.nextRepCount = nextRepCount;
    this.nextRepText = nextRepText;
    this.overlayContainer = overlayContainer;
    this.pause = pause;
    this.pbInitView = pbInitView;
    this.prevExerciseBtn = prevExerciseBtn;
    this.primaryNextWt = primaryNextWt;
    this.secondaryNextWt = secondaryNextWt;
    this.space1 = space1;
    this.spaceHeader = spaceHeader;
    this.tvAmrap = tvAmrap;
    this.tvAmrapTime = tvAmrapTime;
    this.tvCompleteText = tvCompleteText;
    this.videoProgress = videoProgress;
    this.workoutPager = workoutPager;
  }

  /**
   * Returns the exact view bind received, typed as ConstraintLayout; this is the view callers
   * attach or return to display the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no container to build layout params from, so the root
   * element's layout_ attributes are dropped and the root is not attached anywhere.
   */
  @NonNull
  public static FragmentLiveWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. The
    // parent is still passed so the root gets layout params that suit that parent. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_live_workout, parent, false);
    // When attachToParent is true, parent must be non-null; for example, inflate(inflater, null,
    // true) fails in addView before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the root's own subtree, so it gives the same result whether or not the root
    // was just added to parent.
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root. Any other root type fails the cast
   * further down, or fails the child lookups if it is not a ViewGroup.
   */
  @NonNull
  public static FragmentLiveWorkoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so any break leaves id naming the view
    // that was not found. The success path returns from inside this block, so the code after it
    // runs only when a view is missing.
    missingId: {
      id = R.id.advanceModeContainer;
      // findChildViewById searches rootView's descendants, not rootView itself.
      FrameLayout advanceModeContainer = ViewBindings.findChildViewById(rootView, id);
      // Every check follows this pattern, and their order decides which ID is reported when
      // several are missing. For example, if both ivEdit and pause are absent, ivEdit is named,
      // because it is checked first.
      if (advanceModeContainer == null) {
        break missingId;
      }

      id = R.id.amrapContainer;
      ConstraintLayout amrapContainer = ViewBindings.findChildViewById(rootView, id);
      if (amrapContainer == null) {
        break missingId;
      }

      id = R.id.blurImageBg;
      // The generic result is cast to the declared type on assignment. A view of a different class
      // under this ID therefore throws ClassCastException instead of breaking to missingId.
      AppCompatImageView blurImageBg = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBg == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      // Taken by casting rootView, because the child search never examines the root itself. A root
      // that is not a ConstraintLayout throws ClassCastException here, after the checks above have
      // passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dividerLineView;
      View dividerLineView = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineView == null) {
        break missingId;
      }

      id = R.id.dotView;
      AppCompatTextView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.exPickerContainer;
      FrameLayout exPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (exPickerContainer == null) {
        break missingId;
      }

      // The lookup ID is header_view; see the field note on the spelling difference.
      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.headerViewBg;
      AppCompatImageView headerViewBg = ViewBindings.findChildViewById(rootView, id);
      if (headerViewBg == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      FDButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivListMenu;
      FDButton ivListMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivListMenu == null) {
        break missingId;
      }

      id = R.id.ivSpotify;
      FDButton ivSpotify = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotify == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The lookup ID is logging_container, which differs from the field name.
      id = R.id.logging_container;
      FrameLayout loggingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggingContainer == null) {
        break missingId;
      }

      id = R.id.nextExercise;
      AppCompatTextView nextExercise = ViewBindings.findChildViewById(rootView, id);
      if (nextExercise == null) {
        break missingId;
      }

      id = R.id.nextExerciseBtn;
      FDButton nextExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseBtn == null) {
        break missingId;
      }

      id = R.id.nextExerciseRepsCount;
      AppCompatTextView nextExerciseRepsCount = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseRepsCount == null) {
        break missingId;
      }

      id = R.id.nextExerciseRepsText;
      AppCompatTextView nextExerciseRepsText = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseRepsText == null) {
        break missingId;
      }

      id = R.id.nextExerciseView;
      ConstraintLayout nextExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseView == null) {
        break missingId;
      }

      id = R.id.nextFakeText;
      AppCompatTextView nextFakeText = ViewBindings.findChildViewById(rootView, id);
      if (nextFakeText == null) {
        break missingId;
      }

      id = R.id.nextRepCount;
      AppCompatTextView nextRepCount = ViewBindings.findChildViewById(rootView, id);
      if (nextRepCount == null) {
        break missingId;
      }

      id = R.id.nextRepText;
      AppCompatTextView nextRepText = ViewBindings.findChildViewById(rootView, id);
      if (nextRepText == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.pause;
      FDButton pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.pbInitView;
      View pbInitView = ViewBindings.findChildViewById(rootView, id);
      if (pbInitView == null) {
        break missingId;
      }

      id = R.id.prevExerciseBtn;
      FDButton prevExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevExerciseBtn == null) {
        break missingId;
      }

      id = R.id.primaryNextWt;
      AppCompatTextView primaryNextWt = ViewBindings.findChildViewById(rootView, id);
      if (primaryNextWt == null) {
        break missingId;
      }

      id = R.id.secondaryNextWt;
      AppCompatTextView secondaryNextWt = ViewBindings.findChildViewById(rootView, id);
      if (secondaryNextWt == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.spaceHeader;
      Space spaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeader == null) {
        break missingId;
      }

      id = R.id.tvAmrap;
      AppCompatTextView tvAmrap = ViewBindings.findChildViewById(rootView, id);
      if (tvAmrap == null) {
        break missingId;
      }

      id = R.id.tvAmrapTime;
      AppCompatTextView tvAmrapTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAmrapTime == null) {
        break missingId;
      }

      id = R.id.tvCompleteText;
      AppCompatTextView tvCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteText == null) {
        break missingId;
      }

      id = R.id.videoProgress;
      FDProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.workoutPager;
      ViewPager2 workoutPager = ViewBindings.findChildViewById(rootView, id);
      if (workoutPager == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, which matches the @NonNull fields. The
      // first and eighth arguments are the same object.
      return new FragmentLiveWorkoutBinding((ConstraintLayout) rootView, advanceModeContainer,
          amrapContainer, blurImageBg, blurImageBgView, bottomBarrier, chronometer, constraintLayout,
          dividerLineView, dotView, exPickerContainer, headerView, headerViewBg, ivEdit, ivInfo,
          ivListMenu, ivSpotify, lineView, loggingContainer, nextExercise, nextExerciseBtn,
          nextExerciseRepsCount, nextExerciseRepsText, nextExerciseView, nextFakeText, nextRepCount,
          nextRepText, overlayContainer, pause, pbInitView, prevExerciseBtn, primaryNextWt,
          secondaryNextWt, space1, spaceHeader, tvAmrap, tvAmrapTime, tvCompleteText, videoProgress,
          workoutPager);
    }
    // getResourceName gives the qualified name in package:type/entry form, so a missing pause view
    // is reported with an id/pause entry. Only the first missing ID in lookup order is reported,
    // even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
