/*
 * Binds a bottom sheet layout that holds five buttons under a FrameLayout root. The root is
 * exposed twice, through getRoot and as standardBottomSheet, because that id belongs to the root
 * view itself. inflate always inflates detached, optionally adds the root to the parent, then
 * binds. bind looks up the five buttons in a fixed order and throws a NullPointerException naming
 * the first absent id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutFragmentBottomSheetChangeRoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button muteUnmuteAudio;

  @NonNull
  public final Button muteUnmuteVideo;

  @NonNull
  public final Button promptChangeRole;

  @NonNull
  public final Button removePeer;

  /**
   * The same object as rootView, so a change made through either reference affects the one view.
   */
  @NonNull
  public final FrameLayout standardBottomSheet;

  /**
   * Private so that only bind can build an instance, after every button lookup has succeeded.
   */
  private LayoutFragmentBottomSheetChangeRoleBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancel, @NonNull Button muteUnmuteAudio, @NonNull Button muteUnmuteVideo,
      @NonNull Button promptChangeRole, @NonNull Button removePeer,
      @NonNull FrameLayout standardBottomSheet) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.muteUnmuteAudio = muteUnmuteAudio;
    this.muteUnmuteVideo = muteUnmuteVideo;
    this.promptChangeRole = promptChangeRole;
    this.removePeer = removePeer;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentBottomSheetChangeRoleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentBottomSheetChangeRoleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call is given the parent for layout params but does not attach. The explicit
    // addView below does the attaching, only when the caller asks for it.
    View root = inflater.inflate(R.layout.layout_fragment_bottom_sheet_change_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentBottomSheetChangeRoleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order is cancel, muteUnmuteAudio, muteUnmuteVideo, promptChangeRole, then
    // removePeer. If both cancel and removePeer are missing, only cancel is reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.muteUnmuteAudio;
      Button muteUnmuteAudio = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmuteAudio == null) {
        break missingId;
      }

      id = R.id.muteUnmuteVideo;
      Button muteUnmuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmuteVideo == null) {
        break missingId;
      }

      id = R.id.promptChangeRole;
      Button promptChangeRole = ViewBindings.findChildViewById(rootView, id);
      if (promptChangeRole == null) {
        break missingId;
      }

      id = R.id.removePeer;
      Button removePeer = ViewBindings.findChildViewById(rootView, id);
      if (removePeer == null) {
        break missingId;
      }

      // The root view itself is the bottom sheet.
      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      // By this point rootView has already been cast once, for standardBottomSheet, so a root that
      // is not a FrameLayout throws ClassCastException before this call. The second cast then
      // always succeeds on the same object.
      return new LayoutFragmentBottomSheetChangeRoleBinding((FrameLayout) rootView, cancel,
          muteUnmuteAudio, muteUnmuteVideo, promptChangeRole, removePeer, standardBottomSheet);
    }
    // getResourceName gives the fully qualified id name of the absent button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
