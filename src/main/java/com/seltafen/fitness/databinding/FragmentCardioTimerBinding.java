/*
 * Wraps an inflated fragment_cardio_timer layout, giving typed access to its ConstraintLayout root
 * and eleven children. These are several AppCompatTextView fields such as exerciseName, tvTimer
 * and tvDistanceValue with their suffix views, the liisPause image, a TimerProgressView, a
 * FrameLayout named progressView and two FDButton views. The inflate methods create the view tree
 * and pass it to bind, which looks up every child in declaration order and throws on the first one
 * absent. A binding therefore always holds all eleven views.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.TimerProgressView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentCardioTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView exerciseName;

  @NonNull
  public final AppCompatImageView liisPause;

  /**
   * progress holds the TimerProgressView while progressView holds a FrameLayout; the two are
   * distinct views with separate IDs.
   */
  @NonNull
  public final TimerProgressView progress;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final AppCompatTextView tvDistanceValue;

  @NonNull
  public final FDButton tvEndSession;

  @NonNull
  public final FDButton tvPauseSession;

  @NonNull
  public final AppCompatTextView tvRotationSuffix;

  @NonNull
  public final AppCompatTextView tvRotationText;

  @NonNull
  public final AppCompatTextView tvTimer;

  @NonNull
  public final AppCompatTextView tvTimerSuffix;

  /**
   * Private, so the only way to get an instance is bind, which passes every child only after its
   * null check.
   */
  private FragmentCardioTimerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView exerciseName, @NonNull AppCompatImageView liisPause, @NonNull TimerProgressView progress, @NonNull FrameLayout progressView, @NonNull AppCompatTextView tvDistanceValue, @NonNull FDButton tvEndSession, @NonNull FDButton tvPauseSession, @NonNull AppCompatTextView tvRotationSuffix, @NonNull AppCompatTextView tvRotationText, @NonNull AppCompatTextView tvTimer, @NonNull AppCompatTextView tvTimerSuffix) {
    this.rootView = rootView;
    this.exerciseName = exerciseName;
    this.liisPause = liisPause;
    this.progress = progress;
    this.progressView = progressView;
    this.tvDistanceValue = tvDistanceValue;
    this.tvEndSession = tvEndSession;
    this.tvPauseSession = tvPauseSession;
    this.tvRotationSuffix = tvRotationSuffix;
    this.tvRotationText = tvRotationText;
    this.tvTimer = tvTimer;
    this.tvTimerSuffix = tvTimerSuffix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardioTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout params from a container and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardioTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than parent. When attachToParent
    // is true the view is added here instead, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_cardio_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardioTimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Eleven lookups run in order from exerciseName to tvTimerSuffix. If, for example,
    // tvRotationSuffix is absent, id holds R.id.tvRotationSuffix when the block exits, and
    // tvRotationText, tvTimer and tvTimerSuffix are never searched.
    missingId: {
      id = R.id.exerciseName;
      AppCompatTextView exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.liisPause;
      AppCompatImageView liisPause = ViewBindings.findChildViewById(rootView, id);
      if (liisPause == null) {
        break missingId;
      }

      id = R.id.progress;
      // The lookup's generic result is cast to TimerProgressView on assignment, so a view with
      // this ID but another class throws ClassCastException rather than giving null.
      TimerProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressView;
      FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvDistanceValue;
      AppCompatTextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tvEndSession;
      FDButton tvEndSession = ViewBindings.findChildViewById(rootView, id);
      if (tvEndSession == null) {
        break missingId;
      }

      id = R.id.tvPauseSession;
      FDButton tvPauseSession = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseSession == null) {
        break missingId;
      }

      id = R.id.tvRotationSuffix;
      AppCompatTextView tvRotationSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvRotationSuffix == null) {
        break missingId;
      }

      id = R.id.tvRotationText;
      AppCompatTextView tvRotationText = ViewBindings.findChildViewById(rootView, id);
      if (tvRotationText == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      AppCompatTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTimerSuffix;
      AppCompatTextView tvTimerSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerSuffix == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentCardioTimerBinding((ConstraintLayout) rootView, exerciseName, liisPause, progress, progressView, tvDistanceValue, tvEndSession, tvPauseSession, tvRotationSuffix, tvRotationText, tvTimer, tvTimerSuffix);
    }
    // getResourceName turns the failing int ID into its package:type/name string, so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
