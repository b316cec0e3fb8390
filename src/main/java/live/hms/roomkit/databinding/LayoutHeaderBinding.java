/*
 * Binds a header layout: a LinearLayout root with two TextViews, subheading and title. inflate
 * always inflates detached, optionally adds the root to the parent, then binds. bind looks up both
 * ids below the root and throws a NullPointerException naming the first absent one.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up before title, so when both views are absent the error names subheading.
   */
  @NonNull
  public final TextView subheading;

  @NonNull
  public final TextView title;

  private LayoutHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView subheading,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subheading = subheading;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params at inflation. If attachToParent is true, parent must not
   * be null, because addView is called on it.
   */
  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If subheading is found but title is not, id holds R.id.title at the break, and the message
    // names that resource.
    missingId: {
      id = R.id.subheading;
      TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes after both lookups succeed, so a tree with the right ids under a root
      // that is not a LinearLayout fails with ClassCastException.
      return new LayoutHeaderBinding((LinearLayout) rootView, subheading, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
