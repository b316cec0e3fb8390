/*
 * Binds the fragment_video_grid_page layout, whose root is itself the GridLayout exposed as
 * container, so binding involves no child lookup and cannot fail for a missing view.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import live.hms.roomkit.R;

public final class FragmentVideoGridPageBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GridLayout container;

  private FragmentVideoGridPageBinding(@NonNull GridLayout rootView, @NonNull GridLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoGridPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoGridPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_grid_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoGridPageBinding bind(@NonNull View rootView) {
    // Needed because casting null does not throw, so without this check bind would return a
    // binding whose root and container are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the private root are the same object; a root of any other type throws
    // ClassCastException here.
    GridLayout container = (GridLayout) rootView;

    return new FragmentVideoGridPageBinding((GridLayout) rootView, container);
  }
}
