/*
 * Binds the video filter bottom sheet layout to six typed child views under a FrameLayout root: a
 * label, a border view, a close button, a plugin switch, a seek bar and a tab layout. inflate
 * creates the tree from the layout and passes its root to bind. bind checks the six ids in a fixed
 * order and builds the instance only when all are present; otherwise it throws, naming the first
 * missing one.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import live.hms.roomkit.R;

public final class BottomSheetVideoFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioOt;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View border5;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final SwitchCompat pluginSwitch;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TabLayout tabLayout;

  private BottomSheetVideoFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView audioOt,
      @NonNull View border5, @NonNull ImageView closeBtn, @NonNull SwitchCompat pluginSwitch,
      @NonNull SeekBar seekBar, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.audioOt = audioOt;
    this.border5 = border5;
    this.closeBtn = closeBtn;
    this.pluginSwitch = pluginSwitch;
    this.seekBar = seekBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_video_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVideoFilterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Lookups run audio_ot, border5, close_btn, plugin_switch, seekBar, then tab_layout. If
    // plugin_switch is absent, the last two are never searched and the message names
    // plugin_switch.
    missingId: {
      id = R.id.audio_ot;
      TextView audioOt = ViewBindings.findChildViewById(rootView, id);
      if (audioOt == null) {
        break missingId;
      }

      id = R.id.border5;
      View border5 = ViewBindings.findChildViewById(rootView, id);
      if (border5 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.plugin_switch;
      // The result is assigned to the declared type without a check. A view with this id but of
      // another class fails here with ClassCastException rather than with the missing-view error.
      SwitchCompat pluginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pluginSwitch == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new BottomSheetVideoFilterBinding((FrameLayout) rootView, audioOt, border5, closeBtn,
          pluginSwitch, seekBar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
