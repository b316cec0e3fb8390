/*
 * Wraps the previous poll card layout, whose only bound view is its CardView root, and gives the
 * same inflate-then-bind entry points as the other bindings without any child lookups.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import live.hms.roomkit.R;

public final class LayoutPreviousPollCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private LayoutPreviousPollCardBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreviousPollCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreviousPollCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; the view is added to it below only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_previous_poll_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreviousPollCardBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null root
    // into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child ids are required, so the cast is the only check on the view's shape and throws
    // ClassCastException if the root is not a CardView.
    return new LayoutPreviousPollCardBinding((CardView) rootView);
  }
}
