/*
 * Binds the item_device_detail layout, a LinearLayout holding an audio text view and a border
 * view. inflate builds the tree and hands its root to bind, which finds both children by id and
 * stores them in final fields. If either is missing, bind throws a NullPointerException naming the
 * first absent id.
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

public final class ItemDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioText;

  /**
   * Typed as a plain View, so any widget class with id border4 in the layout satisfies the lookup.
   */
  @NonNull
  public final View border4;

  private ItemDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView audioText,
      @NonNull View border4) {
    this.rootView = rootView;
    this.audioText = audioText;
    this.border4 = border4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false; a non-null parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.item_device_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is set before each search, so a break leaves it naming the missing view; audio_text is
    // checked before border4.
    missingId: {
      id = R.id.audio_text;
      TextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.border4;
      View border4 = ViewBindings.findChildViewById(rootView, id);
      if (border4 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemDeviceDetailBinding((LinearLayout) rootView, audioText, border4);
    }
    // getResourceName gives the package:type/name form, e.g. a missing border reports a name
    // ending id/border4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
