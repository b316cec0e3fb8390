/*
 * Binds exit_bottom_sheet, a CardView with two option groups, one for ending the session and one
 * for leaving, each with a layout, icon, title and description. bind resolves eight children by ID
 * in field order and also stores the root as endSessionRoot, so callers get the same CardView from
 * getRoot() and from that field. inflate builds the tree and delegates to bind, whose labeled
 * block either returns the holder or falls through to an exception naming the first missing ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ExitBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView endSessionDescription;

  @NonNull
  public final LinearLayout endSessionLayout;

  /**
   * No lookup backs this field; it is the CardView root itself, identical to what getRoot returns.
   */
  @NonNull
  public final CardView endSessionRoot;

  @NonNull
  public final TextView endSessionTitle;

  @NonNull
  public final AppCompatImageView iconEndSession;

  @NonNull
  public final TextView leaveDescription;

  @NonNull
  public final AppCompatImageView leaveIcon;

  @NonNull
  public final LinearLayout leaveLayout;

  @NonNull
  public final TextView leaveTitle;

  private ExitBottomSheetBinding(@NonNull CardView rootView,
      @NonNull TextView endSessionDescription, @NonNull LinearLayout endSessionLayout,
      @NonNull CardView endSessionRoot, @NonNull TextView endSessionTitle,
      @NonNull AppCompatImageView iconEndSession, @NonNull TextView leaveDescription,
      @NonNull AppCompatImageView leaveIcon, @NonNull LinearLayout leaveLayout,
      @NonNull TextView leaveTitle) {
    this.rootView = rootView;
    this.endSessionDescription = endSessionDescription;
    this.endSessionLayout = endSessionLayout;
    this.endSessionRoot = endSessionRoot;
    this.endSessionTitle = endSessionTitle;
    this.iconEndSession = iconEndSession;
    this.leaveDescription = leaveDescription;
    this.leaveIcon = leaveIcon;
    this.leaveLayout = leaveLayout;
    this.leaveTitle = leaveTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only decides whether addView runs. The inflater always gets false, so the root
   * is never attached twice.
   */
  @NonNull
  public static ExitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exit_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. The cast of the root between lookups does not touch id, so a
    // later break still reports the view that was being sought.
    missingId: {
      id = R.id.end_session_description;
      TextView endSessionDescription = ViewBindings.findChildViewById(rootView, id);
      if (endSessionDescription == null) {
        break missingId;
      }

      id = R.id.end_session_layout;
      LinearLayout endSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (endSessionLayout == null) {
        break missingId;
      }

      // If the root is not a CardView, this throws ClassCastException before the remaining six
      // lookups. A missing end_session_description or end_session_layout is still reported first.
      CardView endSessionRoot = (CardView) rootView;

      id = R.id.end_session_title;
      TextView endSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (endSessionTitle == null) {
        break missingId;
      }

      id = R.id.icon_end_session;
      AppCompatImageView iconEndSession = ViewBindings.findChildViewById(rootView, id);
      if (iconEndSession == null) {
        break missingId;
      }

      id = R.id.leave_description;
      TextView leaveDescription = ViewBindings.findChildViewById(rootView, id);
      if (leaveDescription == null) {
        break missingId;
      }

      id = R.id.leave_icon;
      AppCompatImageView leaveIcon = ViewBindings.findChildViewById(rootView, id);
      if (leaveIcon == null) {
        break missingId;
      }

      id = R.id.leave_layout;
      LinearLayout leaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaveLayout == null) {
        break missingId;
      }

      id = R.id.leave_title;
      TextView leaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (leaveTitle == null) {
        break missingId;
      }

      // rootView goes in twice, as the private root and as endSessionRoot, so both fields refer to
      // one object.
      return new ExitBottomSheetBinding((CardView) rootView, endSessionDescription, endSessionLayout,
          endSessionRoot, endSessionTitle, iconEndSession, leaveDescription, leaveIcon, leaveLayout,
          leaveTitle);
    }
    // Reached only by a break. For example, a layout that lacks leave_icon but contains the views
    // checked before it yields a message naming leave_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
