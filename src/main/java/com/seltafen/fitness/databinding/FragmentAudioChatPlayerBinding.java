/*
 * Wraps an inflated fragment_audio_chat_player layout, exposing its ConstraintLayout root, four
 * AppCompatButton children and the tvAudioDuration text view as fields. The inflate methods
 * produce the view tree and pass it to bind. bind resolves all five children in order and builds
 * the binding only when none is missing.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class FragmentAudioChatPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnPlay;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnStop;

  @NonNull
  public final AppCompatTextView tvAudioDuration;

  /**
   * The constructor is private, so instances come only from bind, after every child has been
   * checked as present.
   */
  private FragmentAudioChatPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnPlay, @NonNull AppCompatButton btnSend, @NonNull AppCompatButton btnStop, @NonNull AppCompatTextView tvAudioDuration) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlay = btnPlay;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.tvAudioDuration = tvAudioDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioChatPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioChatPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new root. parent still shapes the
    // root's layout params, and attaching follows by hand when requested.
    View root = inflater.inflate(R.layout.fragment_audio_chat_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioChatPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run from btnCancel to tvAudioDuration, each storing its ID in id first. If,
    // say, btnSend is absent, the block is left at that step and btnStop and tvAudioDuration are
    // never searched.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      AppCompatButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnStop;
      AppCompatButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.tvAudioDuration;
      AppCompatTextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      return new FragmentAudioChatPlayerBinding((ConstraintLayout) rootView, btnCancel, btnPlay, btnSend, btnStop, tvAudioDuration);
    }
    // The ID of the failed lookup is turned into its resource name so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
