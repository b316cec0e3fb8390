/*
 * Keeps a typed reference to the single addMoreOptions text view of the layout_add_more layout,
 * whose root is a LinearLayout. inflate builds the tree and calls bind, which must find that view
 * before it constructs the binding.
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

public final class LayoutAddMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMoreOptions;

  private LayoutAddMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView addMoreOptions) {
    this.rootView = rootView;
    this.addMoreOptions = addMoreOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is acted on separately below. Passing false here keeps the inflater from
    // attaching, so it returns the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.layout_add_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addMoreOptions;
      TextView addMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (addMoreOptions == null) {
        break missingId;
      }

      return new LayoutAddMoreBinding((LinearLayout) rootView, addMoreOptions);
    }
    // This is reached only when addMoreOptions is absent, so the message always names that id,
    // ending in :id/addMoreOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
