/*
 * Binds dialog_music_mode_chooser. bind checks eight children of a ConstraintLayout root in a
 * fixed order: the three radio buttons, the close icon, the RadioGroup, then the save, start and
 * stop buttons. It builds the holder only when every one is found. inflate either returns the
 * detached tree or adds it to a parent before binding. Callers get the RadioGroup and its buttons
 * as separate fields, so they can work through the group or touch a single button directly.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class DialogMusicModeChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton btnMusic;

  @NonNull
  public final RadioButton btnTalk;

  @NonNull
  public final RadioButton btnTalkMusic;

  @NonNull
  public final ImageView closeButton;

  /**
   * The radio buttons above are looked up independently of this group; bind does not check that
   * they sit inside it.
   */
  @NonNull
  public final RadioGroup rgMusicModeSelector;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  private DialogMusicModeChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnMusic, @NonNull RadioButton btnTalk,
      @NonNull RadioButton btnTalkMusic, @NonNull ImageView closeButton,
      @NonNull RadioGroup rgMusicModeSelector, @NonNull Button saveButton,
      @NonNull Button startButton, @NonNull Button stopButton) {
    this.rootView = rootView;
    this.btnMusic = btnMusic;
    this.btnTalk = btnTalk;
    this.btnTalkMusic = btnTalkMusic;
    this.closeButton = closeButton;
    this.rgMusicModeSelector = rgMusicModeSelector;
    this.saveButton = saveButton;
    this.startButton = startButton;
    this.stopButton = stopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static DialogMusicModeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicModeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_music_mode_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicModeChooserBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in a return on success, so the code after it runs only after a break, and the
    // last value written to id decides which name the exception carries. For example, if
    // save_button is missing, the message names save_button, even when start_button and
    // stop_button are missing too.
    missingId: {
      id = R.id.btn_music;
      RadioButton btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = R.id.btn_talk;
      RadioButton btnTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnTalk == null) {
        break missingId;
      }

      id = R.id.btn_talk_music;
      RadioButton btnTalkMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnTalkMusic == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rg_music_mode_selector;
      RadioGroup rgMusicModeSelector = ViewBindings.findChildViewById(rootView, id);
      if (rgMusicModeSelector == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // Only a non-null result for all eight lookups reaches this constructor, which keeps the
      // @NonNull contract on every field.
      return new DialogMusicModeChooserBinding((ConstraintLayout) rootView, btnMusic, btnTalk,
          btnTalkMusic, closeButton, rgMusicModeSelector, saveButton, startButton, stopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
