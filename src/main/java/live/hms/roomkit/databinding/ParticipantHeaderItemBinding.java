/*
 * Binds the participant_header_item layout, rooted at a LinearLayoutCompat, to its headerbottom
 * and heading children. inflate makes the unattached tree and may add it to a parent. bind
 * resolves both ids and throws if either is absent.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ParticipantHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as plain View, so bind accepts any view class under id headerbottom.
   */
  @NonNull
  public final View headerbottom;

  @NonNull
  public final TextView heading;

  private ParticipantHeaderItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View headerbottom, @NonNull TextView heading) {
    this.rootView = rootView;
    this.headerbottom = headerbottom;
    this.heading = heading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParticipantHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only gives the root its layout params, and bind then receives this
    // layout's own root.
    View root = inflater.inflate(R.layout.participant_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // headerbottom is checked before heading, so when both are absent the message names
      // headerbottom.
      id = R.id.headerbottom;
      View headerbottom = ViewBindings.findChildViewById(rootView, id);
      if (headerbottom == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeeded.
      return new ParticipantHeaderItemBinding((LinearLayoutCompat) rootView, headerbottom, heading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
