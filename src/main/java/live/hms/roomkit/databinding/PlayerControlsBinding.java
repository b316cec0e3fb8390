/*
 * Wraps the player_controls layout, whose root is itself a PlayerControlView, so there are no
 * child lookups. bind only checks for null and casts.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerControlView;
import androidx.viewbinding.ViewBinding;

import live.hms.roomkit.R;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final PlayerControlView rootView;

  private PlayerControlsBinding(@NonNull PlayerControlView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PlayerControlView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the PlayerControlView root rather than the parent.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // With no child ids to check, bind fails in only two ways: a null root, reported here, or a
    // root of another type, which fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlayerControlsBinding((PlayerControlView) rootView);
  }
}
