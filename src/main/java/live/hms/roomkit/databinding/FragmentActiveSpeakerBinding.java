/*
 * Binds the active-speaker fragment layout: a LinearLayout root holding a GridLayout container, a
 * card, and a screen-share view wrapped in its own VideoCardBinding. inflate hands the new root to
 * bind. bind looks up the children in order and either builds the binding or throws an exception
 * naming the first id it could not find.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class FragmentActiveSpeakerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout container;

  /**
   * Holds the same object as rootView, because bind assigns it from the cast root.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * This is a nested binding rather than a plain view, so the included layout's children are
   * reached through it.
   */
  @NonNull
  public final VideoCardBinding screenShare;

  @NonNull
  public final MaterialCardView screenShareContainer;

  private FragmentActiveSpeakerBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout container, @NonNull LinearLayout root,
      @NonNull VideoCardBinding screenShare, @NonNull MaterialCardView screenShareContainer) {
    this.rootView = rootView;
    this.container = container;
    this.root = root;
    this.screenShare = screenShare;
    this.screenShareContainer = screenShareContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_active_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveSpeakerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      GridLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      id = R.id.screen_share;
      // Looked up as a plain View because it is handed to VideoCardBinding.bind on the next step
      // instead of being kept directly.
      View screenShare = ViewBindings.findChildViewById(rootView, id);
      if (screenShare == null) {
        break missingId;
      }
      // Nothing here catches an exception from this nested bind, so it propagates out of this
      // method before screen_share_container is looked up.
      VideoCardBinding binding_screenShare = VideoCardBinding.bind(screenShare);

      id = R.id.screen_share_container;
      MaterialCardView screenShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenShareContainer == null) {
        break missingId;
      }

      return new FragmentActiveSpeakerBinding((LinearLayout) rootView, container, root,
          binding_screenShare, screenShareContainer);
    }
    // Reached only through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
