/*
 * Binds end_session_bottom_sheet under a CardView root. bind resolves the end-session button,
 * description, icon and title plus a leave layout by ID, and exposes the root twice: through
 * getRoot() and as the public field root. inflate produces the tree and hands it to bind, which
 * throws an exception naming the first absent view.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class EndSessionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView endSessionButton;

  @NonNull
  public final TextView endSessionDescription;

  @NonNull
  public final AppCompatImageView endSessionIcon;

  @NonNull
  public final TextView endSessionTitle;

  @NonNull
  public final LinearLayout leaveLayout;

  /**
   * Same object as rootView. bind casts the root rather than looking it up, so no ID check guards
   * this field and it cannot be missing.
   */
  @NonNull
  public final CardView root;

  private EndSessionBottomSheetBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView endSessionButton, @NonNull TextView endSessionDescription,
      @NonNull AppCompatImageView endSessionIcon, @NonNull TextView endSessionTitle,
      @NonNull LinearLayout leaveLayout, @NonNull CardView root) {
    this.rootView = rootView;
    this.endSessionButton = endSessionButton;
    this.endSessionDescription = endSessionDescription;
    this.endSessionIcon = endSessionIcon;
    this.endSessionTitle = endSessionTitle;
    this.leaveLayout = leaveLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EndSessionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only for layout params. Because addView runs by hand when
   * attachToParent is true, parent must then be non-null.
   */
  @NonNull
  public static EndSessionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.end_session_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndSessionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups, each breaking on the first null. The root needs no lookup because it is
    // rootView itself.
    missingId: {
      id = R.id.end_session_button;
      AppCompatTextView endSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (endSessionButton == null) {
        break missingId;
      }

      id = R.id.end_session_description;
      TextView endSessionDescription = ViewBindings.findChildViewById(rootView, id);
      if (endSessionDescription == null) {
        break missingId;
      }

      id = R.id.end_session_icon;
      AppCompatImageView endSessionIcon = ViewBindings.findChildViewById(rootView, id);
      if (endSessionIcon == null) {
        break missingId;
      }

      id = R.id.end_session_title;
      TextView endSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (endSessionTitle == null) {
        break missingId;
      }

      id = R.id.leave_layout;
      LinearLayout leaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaveLayout == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a CardView is detected only once
      // all five children have been found; a missing child is reported first.
      CardView root = (CardView) rootView;

      // rootView is passed twice, once for getRoot and once for the root field, both cast from the
      // same object.
      return new EndSessionBottomSheetBinding((CardView) rootView, endSessionButton,
          endSessionDescription, endSessionIcon, endSessionTitle, leaveLayout, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
