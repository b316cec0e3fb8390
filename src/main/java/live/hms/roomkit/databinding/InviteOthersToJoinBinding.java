/*
 * Wraps the invite_others_to_join layout, which has no child views bound by id, so the binding
 * holds only its MaterialCardView root.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class InviteOthersToJoinBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private InviteOthersToJoinBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteOthersToJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteOthersToJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false; attaching, if requested, happens below.
    View root = inflater.inflate(R.layout.invite_others_to_join, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteOthersToJoinBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes; a null view fails here with the
    // message rootView instead of producing a binding whose getRoot is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a MaterialCardView.
    return new InviteOthersToJoinBinding((MaterialCardView) rootView);
  }
}
