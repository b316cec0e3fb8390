/*
 * Binds the list_item_audio_collection layout: a MaterialCardView root containing a RecyclerView,
 * a top bar, a toggle button and a title. bind resolves audio_collection, audio_top_bar,
 * button_toggle_visibility and title in that order. It stops at the first missing one and throws
 * NullPointerException with its resource name. The container field is the root card itself rather
 * than a looked-up child, so it and getRoot return the same instance.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class ListItemAudioCollectionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView audioCollection;

  @NonNull
  public final LinearLayout audioTopBar;

  @NonNull
  public final MaterialButton buttonToggleVisibility;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final MaterialTextView title;

  private ListItemAudioCollectionBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView audioCollection, @NonNull LinearLayout audioTopBar,
      @NonNull MaterialButton buttonToggleVisibility, @NonNull MaterialCardView container,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.audioCollection = audioCollection;
    this.audioTopBar = audioTopBar;
    this.buttonToggleVisibility = buttonToggleVisibility;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAudioCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAudioCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens explicitly below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_audio_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAudioCollectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If audio_top_bar and title were both absent, the error would name audio_top_bar, because
    // lookups stop at the first null.
    missingId: {
      id = R.id.audio_collection;
      RecyclerView audioCollection = ViewBindings.findChildViewById(rootView, id);
      if (audioCollection == null) {
        break missingId;
      }

      id = R.id.audio_top_bar;
      LinearLayout audioTopBar = ViewBindings.findChildViewById(rootView, id);
      if (audioTopBar == null) {
        break missingId;
      }

      id = R.id.button_toggle_visibility;
      MaterialButton buttonToggleVisibility = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleVisibility == null) {
        break missingId;
      }

      // Taking container from the root involves no id, so this step cannot trigger the error path;
      // a root of another type throws ClassCastException instead.
      MaterialCardView container = (MaterialCardView) rootView;

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemAudioCollectionBinding((MaterialCardView) rootView, audioCollection,
          audioTopBar, buttonToggleVisibility, container, title);
    }
    // Only reachable through a break, so id is the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
