/*
 * View binding for the video_card layout. inflate always inflates the layout unattached and adds
 * it to the parent only when asked. bind wraps the root after casting it to MaterialCardView.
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

/**
 * Binds a layout whose root is a MaterialCardView and exposes no child views.
 */
public final class VideoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private VideoCardBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, while adding
    // the view stays optional.
    View root = inflater.inflate(R.layout.video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException that names the parameter, even though it is
    // annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new VideoCardBinding((MaterialCardView) rootView);
  }
}
