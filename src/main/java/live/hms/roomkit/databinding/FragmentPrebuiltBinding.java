/*
 * Binds the fragment_prebuilt layout, whose only required child is a FragmentContainerView for
 * hosting fragments. inflate expands the layout without attaching it, attaches it by hand if
 * asked, and passes it to bind.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class FragmentPrebuiltBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentPrebuilt;

  private FragmentPrebuiltBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentPrebuilt) {
    this.rootView = rootView;
    this.navHostFragmentPrebuilt = navHostFragmentPrebuilt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrebuiltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrebuiltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_prebuilt, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrebuiltBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: the missing id is known right here.
    int id = R.id.nav_host_fragment_prebuilt;
    FragmentContainerView navHostFragmentPrebuilt = ViewBindings.findChildViewById(rootView, id);
    if (navHostFragmentPrebuilt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
    return new FragmentPrebuiltBinding((ConstraintLayout) rootView, navHostFragmentPrebuilt);
  }
}
