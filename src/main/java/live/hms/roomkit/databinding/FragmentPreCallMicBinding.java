/*
 * Binds the views of the fragment_pre_call_mic layout to typed final fields, so callers reach each
 * view without doing their own lookups. Creation runs one way: inflate expands the layout without
 * attaching it, adds it to a parent only when asked, and then hands the root to bind. bind finds
 * sixteen children by id and calls the private constructor only when every one is present. The
 * only state is this set of view references, fixed at construction.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.hms.roomkit.R;

public final class FragmentPreCallMicBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public root field, because bind passes the
   * cast rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioDescpTv;

  @NonNull
  public final TextView bottomHeaderText;

  @NonNull
  public final TextView btnPlayback;

  @NonNull
  public final TextView btnRecord;

  @NonNull
  public final TextView btnSpeakerSelection;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView micIndicator;

  @NonNull
  public final TextView micLabelTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * Not looked up by id: bind sets it to rootView itself, so this field and getRoot give the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView speakerLabelTv;

  @NonNull
  public final TextView testTitleTv;

  @NonNull
  public final TextView yesButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentPreCallMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioDescpTv, @NonNull TextView bottomHeaderText,
      @NonNull TextView btnPlayback, @NonNull TextView btnRecord,
      @NonNull TextView btnSpeakerSelection, @NonNull MaterialCardView cardContainer,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull ImageView micIndicator,
      @NonNull TextView micLabelTv, @NonNull TextView nameTv, @NonNull TextView noButton,
      @NonNull LinearProgressIndicator progressBar, @NonNull ConstraintLayout root,
      @NonNull TextView speakerLabelTv, @NonNull TextView testTitleTv, @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.audioDescpTv = audioDescpTv;
    this.bottomHeaderText = bottomHeaderText;
    this.btnPlayback = btnPlayback;
    this.btnRecord = btnRecord;
    this.btnSpeakerSelection = btnSpeakerSelection;
    this.cardContainer = cardContainer;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.micIndicator = micIndicator;
    this.micLabelTv = micLabelTv;
    this.nameTv = nameTv;
    this.noButton = noButton;
    this.progressBar = progressBar;
    this.root = root;
    this.speakerLabelTv = speakerLabelTv;
    this.testTitleTv = testTitleTv;
    this.yesButton = yesButton;
  }

  /**
   * Returns the layout's top view, the one to show as the fragment's content; it is the very view
   * that was given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form: with a null parent the inflater has no parent to build layout params from, and
   * the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentPreCallMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreCallMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so it can supply
    // layout params for the root. Attaching by hand below means bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_pre_call_mic, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout. A root that is not a ConstraintLayout fails the cast
   * with ClassCastException, and a missing child fails with NullPointerException.
   */
  @NonNull
  public static FragmentPreCallMicBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in field-name order inside a labeled block. The first null breaks out with id
    // still holding that view's id, so only the first missing view is reported. For example, if
    // btn_record and name_tv are both absent, the block stops at btn_record and name_tv is never
    // checked.
    missingId: {
      id = R.id.audio_descp_tv;
      TextView audioDescpTv = ViewBindings.findChildViewById(rootView, id);
      if (audioDescpTv == null) {
        break missingId;
      }

      id = R.id.bottom_header_text;
      TextView bottomHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (bottomHeaderText == null) {
        break missingId;
      }

      id = R.id.btn_playback;
      TextView btnPlayback = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayback == null) {
        break missingId;
      }

      id = R.id.btn_record;
      TextView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_speaker_selection;
      TextView btnSpeakerSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerSelection == null) {
        break missingId;
      }

      id = R.id.card_container;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.mic_indicator;
      ImageView micIndicator = ViewBindings.findChildViewById(rootView, id);
      if (micIndicator == null) {
        break missingId;
      }

      id = R.id.mic_label_tv;
      TextView micLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (micLabelTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.no_button;
      TextView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root needs no search because it is rootView itself. A wrong root type therefore fails
      // here, before the remaining three lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.speaker_label_tv;
      TextView speakerLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (speakerLabelTv == null) {
        break missingId;
      }

      id = R.id.test_title_tv;
      TextView testTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (testTitleTv == null) {
        break missingId;
      }

      id = R.id.yes_button;
      TextView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view, so every field of the new binding
      // is non-null.
      return new FragmentPreCallMicBinding((ConstraintLayout) rootView, audioDescpTv,
          bottomHeaderText, btnPlayback, btnRecord, btnSpeakerSelection, cardContainer,
          dividerBottom, dividerTop, micIndicator, micLabelTv, nameTv, noButton, progressBar, root,
          speakerLabelTv, testTitleTv, yesButton);
    }
    // getResourceName returns the full name in package:id/entry form, for example ending in
    // id/btn_record, and that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
