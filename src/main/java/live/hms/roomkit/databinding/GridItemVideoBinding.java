/*
 * Binds the grid_item_video layout. inflate builds the view tree, and bind finds a card container
 * and a nested video card whose own views are bound by handing that child to
 * VideoCardBinding.bind. The result exposes the frame root twice, through getRoot and through
 * rootContainer, and exposes the nested binding as videoCard.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class GridItemVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Nested binding over the child with id video_card; its views are reached as videoCard followed
   * by a field name.
   */
  @NonNull
  public final VideoCardBinding videoCard;

  private GridItemVideoBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView container, @NonNull FrameLayout rootContainer,
      @NonNull VideoCardBinding videoCard) {
    this.rootView = rootView;
    this.container = container;
    this.rootContainer = rootContainer;
    this.videoCard = videoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this call; attachToParent is honoured by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is assigned before each search, so a break leaves it naming the view that is missing.
    missingId: {
      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Taken from the root itself rather than from an id lookup, so it can never be missing; it
      // is the same object that getRoot returns.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.video_card;
      View videoCard = ViewBindings.findChildViewById(rootView, id);
      if (videoCard == null) {
        break missingId;
      }
      // Runs only after video_card is found; the child view, not the grid root, is what the nested
      // binding searches.
      VideoCardBinding binding_videoCard = VideoCardBinding.bind(videoCard);

      return new GridItemVideoBinding((FrameLayout) rootView, container, rootContainer,
          binding_videoCard);
    }
    // Only the first missing id in search order is reported, checking container before video_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
