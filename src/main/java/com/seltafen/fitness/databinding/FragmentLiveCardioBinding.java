/*
 * Binds the live cardio workout screen: a blurred background image and blur view, a chronometer,
 * edit and music buttons, next and previous exercise controls with dividers, a pause button, an
 * overlay container, a total progress bar and a workout pager. inflate creates the tree and passes
 * it to bind. bind resolves seventeen children in order, taking the root itself as
 * constraintLayout, and hands the results to the private constructor. A binding therefore exists
 * only when every view was found. A missing one ends bind with an exception naming it, so later
 * lookups never run.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.realtimeblur.RealtimeBlurView;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDProgressBar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentLiveCardioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView blurImageBg;

  /**
   * The blur view, kept separate from the background image view blurImageBg.
   */
  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final Chronometer chronometer;

  /**
   * Holds the same object as rootView, because bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FDButton ivEdit;

  @NonNull
  public final FDButton ivSpotify;

  @NonNull
  public final AppCompatTextView nextExercise;

  @NonNull
  public final AppCompatImageView nextExerciseBtn;

  @NonNull
  public final AppCompatTextView nextExerciseDuration;

  @NonNull
  public final ConstraintLayout nextExerciseView;

  /**
   * Typed as plain View, so the layout can use any view class for this line without breaking the
   * lookup.
   */
  @NonNull
  public final View nextExerciseViewLine;

  /**
   * A FrameLayout found by id inside the root.
   */
  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final FDButton pause;

  @NonNull
  public final AppCompatImageView prevExerciseBtn;

  /**
   * Like nextExerciseViewLine, typed as plain View, so the lookup accepts any view class at this
   * id.
   */
  @NonNull
  public final View prevExerciseBtnDivider;

  /**
   * Uses the custom FDProgressBar type, so the view at this id in the layout has to be that class
   * for the typed lookup to succeed.
   */
  @NonNull
  public final FDProgressBar totalProgress;

  @NonNull
  public final ViewPager2 workoutPager;

  /**
   * Eighteen parameters in bind's lookup order. Several share a type (three FDButtons, three
   * AppCompatImageViews, two plain Views), so a reordering here or at the call site compiles but
   * swaps views.
   */
  private FragmentLiveCardioBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView blurImageBg, @NonNull RealtimeBlurView blurImageBgView, @NonNull Chronometer chronometer, @NonNull ConstraintLayout constraintLayout, @NonNull FDButton ivEdit, @NonNull FDButton ivSpotify, @NonNull AppCompatTextView nextExercise, @NonNull AppCompatImageView nextExerciseBtn, @NonNull AppCompatTextView nextExerciseDuration, @NonNull ConstraintLayout nextExerciseView, @NonNull View nextExerciseViewLine, @NonNull FrameLayout overlayContainer, @NonNull FDButton pause, @NonNull AppCompatImageView prevExerciseBtn, @NonNull View prevExerciseBtnDivider, @NonNull FDProgressBar totalProgress, @NonNull ViewPager2 workoutPager) {
    this.rootView = rootView;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.chronometer = chronometer;
    this.constraintLayout = constraintLayout;
    this.ivEdit = ivEdit;
    this.ivSpotify = ivSpotify;
    this.nextExercise = nextExercise;
    this.nextExerciseBtn = nextExerciseBtn;
    this.nextExerciseDuration = nextExerciseDuration;
    this.nextExerciseView = nextExerciseView;
    this.nextExerciseViewLine = nextExerciseViewLine;
    this.overlayContainer = overlayContainer;
    this.pause = pause;
    this.prevExerciseBtn = prevExerciseBtn;
    this.prevExerciseBtnDivider = prevExerciseBtnDivider;
    this.totalProgress = totalProgress;
    this.workoutPager = workoutPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCardioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach off, lets addView attach only when attachToParent is true, and then binds
   * the new root.
   */
  @NonNull
  public static FragmentLiveCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_cardio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCardioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The block holds every lookup. A null result breaks to the shared error path with id still
    // set, so a missing workoutPager, checked last, is reported only after all sixteen earlier
    // lookups have succeeded.
    missingId: {
      id = R.id.blurImageBg;
      AppCompatImageView blurImageBg = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBg == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      // Not searched for, since findChildViewById does not match the root itself. The cast also
      // means the root must be a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ivEdit;
      FDButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivSpotify;
      FDButton ivSpotify = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotify == null) {
        break missingId;
      }

      id = R.id.nextExercise;
      AppCompatTextView nextExercise = ViewBindings.findChildViewById(rootView, id);
      if (nextExercise == null) {
        break missingId;
      }

      id = R.id.nextExerciseBtn;
      AppCompatImageView nextExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseBtn == null) {
        break missingId;
      }

      id = R.id.nextExerciseDuration;
      AppCompatTextView nextExerciseDuration = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseDuration == null) {
        break missingId;
      }

      id = R.id.nextExerciseView;
      ConstraintLayout nextExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseView == null) {
        break missingId;
      }

      // Found as plain View, so any view class at this id satisfies the lookup.
      id = R.id.nextExerciseViewLine;
      View nextExerciseViewLine = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseViewLine == null) {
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

      id = R.id.prevExerciseBtn;
      AppCompatImageView prevExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevExerciseBtn == null) {
        break missingId;
      }

      id = R.id.prevExerciseBtnDivider;
      View prevExerciseBtnDivider = ViewBindings.findChildViewById(rootView, id);
      if (prevExerciseBtnDivider == null) {
        break missingId;
      }

      id = R.id.totalProgress;
      FDProgressBar totalProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalProgress == null) {
        break missingId;
      }

      id = R.id.workoutPager;
      ViewPager2 workoutPager = ViewBindings.findChildViewById(rootView, id);
      if (workoutPager == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as constraintLayout, which keeps the two fields
      // the same instance.
      return new FragmentLiveCardioBinding((ConstraintLayout) rootView, blurImageBg, blurImageBgView, chronometer, constraintLayout, ivEdit, ivSpotify, nextExercise, nextExerciseBtn, nextExerciseDuration, nextExerciseView, nextExerciseViewLine, overlayContainer, pause, prevExerciseBtn, prevExerciseBtnDivider, totalProgress, workoutPager);
    }
    // The resource name of the last id tried is placed in the exception message to identify the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
