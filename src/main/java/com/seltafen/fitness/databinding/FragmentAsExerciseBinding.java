/*
 * Binds the exercise screen, whose root ConstraintLayout holds an image, two players, a progress
 * bar, notes text, and a nested exercise info section. inflate builds
 * R.layout.fragment_as_exercise and calls bind. bind reuses the root as clExercise and looks up
 * nine views by id in order. It hands the exerciseDetails view to ExerciseInfoLayoutBinding.bind,
 * so that section's seven views are checked before the rest of the outer lookups. An absent outer
 * view stops binding with a NullPointerException naming its id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDProgressBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

@SuppressWarnings("unused")
public final class FragmentAsExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout clExercise;

  @NonNull
  public final ConstraintLayout clExercisePlayer;

  /**
   * A complete binding for the nested section, not a plain view; its own fields give access to
   * that section's children.
   */
  @NonNull
  public final ExerciseInfoLayoutBinding exerciseDetails;

  @NonNull
  public final AppCompatImageView exerciseDetailsBg;

  @NonNull
  public final AppCompatImageView mediaIv;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FDProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvNotes;

  /**
   * Declared as plain View, so no cast beyond View is applied to whatever class carries this id.
   */
  @NonNull
  public final View videoView;

  @NonNull
  public final YouTubePlayerView ytPlayerView;

  private FragmentAsExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExercise, @NonNull ConstraintLayout clExercisePlayer,
      @NonNull ExerciseInfoLayoutBinding exerciseDetails,
      @NonNull AppCompatImageView exerciseDetailsBg, @NonNull AppCompatImageView mediaIv,
      @NonNull PlayerView playerView, @NonNull FDProgressBar progressBar,
      @NonNull AppCompatTextView tvNotes, @NonNull View videoView,
      @NonNull YouTubePlayerView ytPlayerView) {
    this.rootView = rootView;
    this.clExercise = clExercise;
    this.clExercisePlayer = clExercisePlayer;
    this.exerciseDetails = exerciseDetails;
    this.exerciseDetailsBg = exerciseDetailsBg;
    this.mediaIv = mediaIv;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.tvNotes = tvNotes;
    this.videoView = videoView;
    this.ytPlayerView = ytPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_as_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsExerciseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs first, so a root of another type throws ClassCastException before any
      // lookup.
      ConstraintLayout clExercise = (ConstraintLayout) rootView;

      id = R.id.cl_exercise_player;
      ConstraintLayout clExercisePlayer = ViewBindings.findChildViewById(rootView, id);
      if (clExercisePlayer == null) {
        break missingId;
      }

      id = R.id.exerciseDetails;
      // Found as a plain View; its concrete type is checked only by the nested bind call below.
      View exerciseDetails = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDetails == null) {
        break missingId;
      }
      // The nested bind runs at once, before exerciseDetailsBg and later lookups. If a view inside
      // the section is missing, its own NullPointerException propagates out of this method, naming
      // the inner id, and the outer id is never used. It also casts this view to ConstraintLayout.
      ExerciseInfoLayoutBinding binding_exerciseDetails = ExerciseInfoLayoutBinding.bind(exerciseDetails);

      id = R.id.exerciseDetailsBg;
      AppCompatImageView exerciseDetailsBg = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDetailsBg == null) {
        break missingId;
      }

      id = R.id.mediaIv;
      AppCompatImageView mediaIv = ViewBindings.findChildViewById(rootView, id);
      if (mediaIv == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FDProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      // R.id.tvNotes is also looked up inside exerciseDetails. This search runs over the whole
      // tree under the root and returns the first match in child order, which may be that nested
      // view.
      AppCompatTextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.videoView;
      View videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.ytPlayerView;
      YouTubePlayerView ytPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytPlayerView == null) {
        break missingId;
      }

      return new FragmentAsExerciseBinding((ConstraintLayout) rootView, clExercise,
          clExercisePlayer, binding_exerciseDetails, exerciseDetailsBg, mediaIv, playerView,
          progressBar, tvNotes, videoView, ytPlayerView);
    }
    // Reached only through a break in the outer block, so id names one of the nine outer lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
