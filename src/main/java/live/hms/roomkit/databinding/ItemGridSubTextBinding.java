/*
 * Keeps typed references to the two text views of the item_grid_sub_text layout plus its root.
 * inflate builds the tree and defers to bind, which must find both text views before the private
 * constructor runs, so an instance never holds a null field.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ItemGridSubTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  private ItemGridSubTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView heading,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.heading = heading;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridSubTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams made by a parent. The
    // three-argument form with a real parent avoids that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridSubTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_sub_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridSubTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemGridSubTextBinding((ConstraintLayout) rootView, heading, rootLayout, subtitle);
    }
    // This is reached only through a break. getResourceName turns the failing id into a
    // package:type/entry name such as live.hms.roomkit:id/heading, giving the message Missing
    // required view with ID: live.hms.roomkit:id/heading. An id with no resource entry would make
    // getResourceName throw its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
