/*
 * Binds the inset_pill layout, whose root is an InsetPill holding one HMSVideoView. Because there
 * is only one child to find, bind checks that single lookup directly instead of using a labeled
 * block.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;
import live.hms.roomkit.ui.inset.InsetPill;
import live.hms.videoview.HMSVideoView;

public final class InsetPillBinding implements ViewBinding {
  @NonNull
  private final InsetPill rootView;

  @NonNull
  public final HMSVideoView hmsVideoView;

  private InsetPillBinding(@NonNull InsetPill rootView, @NonNull HMSVideoView hmsVideoView) {
    this.rootView = rootView;
    this.hmsVideoView = hmsVideoView;
  }

  @Override
  @NonNull
  public InsetPill getRoot() {
    return rootView;
  }

  @NonNull
  public static InsetPillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the pill is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsetPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here; attaching is done by the addView below when requested.
    View root = inflater.inflate(R.layout.inset_pill, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsetPillBinding bind(@NonNull View rootView) {
    int id = R.id.hms_video_view;
    HMSVideoView hmsVideoView = ViewBindings.findChildViewById(rootView, id);
    if (hmsVideoView == null) {
      // The message ends with the resource name of hms_video_view in package:type/name form.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout's root to be an InsetPill; any other type throws
    // ClassCastException.
    return new InsetPillBinding((InsetPill) rootView, hmsVideoView);
  }
}
