/*
 * Binds the item_diagnostic_detail layout, a LinearLayout row with header, subheader and
 * view-detail text views. inflate builds the tree and passes its root to bind. bind finds the
 * three text views by id and exposes the root twice, through getRoot and through the public root
 * field. A missing child stops binding with a NullPointerException naming the first absent id.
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

public final class ItemDiagnosticDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup, so it can
   * never be missing.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final TextView viewDetail;

  private ItemDiagnosticDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull LinearLayout root, @NonNull TextView subheader, @NonNull TextView viewDetail) {
    this.rootView = rootView;
    this.header = header;
    this.root = root;
    this.subheader = subheader;
    this.viewDetail = viewDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false; a non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_diagnostic_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiagnosticDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Each lookup writes id first, so a break leaves it holding the id that failed; the search
    // order is header, subheader, view_detail.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Cast rather than looked up, so it adds no failure case; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.view_detail;
      TextView viewDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewDetail == null) {
        break missingId;
      }

      // Reached only after all three text views are found.
      return new ItemDiagnosticDetailBinding((LinearLayout) rootView, header, root, subheader,
          viewDetail);
    }
    // Only the earliest missing id in search order is named, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
