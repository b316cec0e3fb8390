/*
 * Binds the expanded-list child row layout, whose LinearLayout root holds one required TextView.
 * Both inflate overloads end in bind, which either wraps the found text view or throws an
 * exception naming its id.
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

public final class ExpandedListChildViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expandedListItem;

  private ExpandedListChildViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expandedListItem) {
    this.rootView = rootView;
    this.expandedListItem = expandedListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandedListChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandedListChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, since attach is forced to false. Attachment
    // happens through addView and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.expanded_list_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandedListChildViewBinding bind(@NonNull View rootView) {
    // With a single lookup no labelled block is used; the id is named directly here and again in
    // the error below.
    TextView expandedListItem = ViewBindings.findChildViewById(rootView, R.id.expandedListItem);
    if (expandedListItem != null) {
      // The root must be a LinearLayout; any other type throws ClassCastException.
      return new ExpandedListChildViewBinding((LinearLayout) rootView, expandedListItem);
    }

    String missingId = rootView.getResources().getResourceName(R.id.expandedListItem);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
