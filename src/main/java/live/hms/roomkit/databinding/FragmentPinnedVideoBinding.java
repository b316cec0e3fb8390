/*
 * Binds the pinned-video layout: a nullable card, a nested video card binding and a video list.
 * inflate builds the tree and calls bind, which checks the required children in order and either
 * returns a complete binding or throws, naming the first absent id.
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

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class FragmentPinnedVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the inflated layout has no materialCardView, so callers must check it before use.
   */
  @Nullable
  public final MaterialCardView materialCardView;

  @NonNull
  public final VideoCardBinding pinVideo;

  @NonNull
  public final RecyclerView recyclerViewVideos;

  private FragmentPinnedVideoBinding(@NonNull LinearLayout rootView,
      @Nullable MaterialCardView materialCardView, @NonNull VideoCardBinding pinVideo,
      @NonNull RecyclerView recyclerViewVideos) {
    this.rootView = rootView;
    this.materialCardView = materialCardView;
    this.pinVideo = pinVideo;
    this.recyclerViewVideos = recyclerViewVideos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinnedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinnedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pinned_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinnedVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Optional: not present in every layout variant.
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView,
          R.id.materialCardView);

      id = R.id.pin_video;
      // Found as a plain View because this class does not bind its children; VideoCardBinding.bind
      // on the next step turns it into the nested binding.
      View pinVideo = ViewBindings.findChildViewById(rootView, id);
      if (pinVideo == null) {
        break missingId;
      }
      VideoCardBinding binding_pinVideo = VideoCardBinding.bind(pinVideo);

      id = R.id.recycler_view_videos;
      RecyclerView recyclerViewVideos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideos == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if bind is handed a root of another
      // type.
      return new FragmentPinnedVideoBinding((LinearLayout) rootView, materialCardView,
          binding_pinVideo, recyclerViewVideos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
