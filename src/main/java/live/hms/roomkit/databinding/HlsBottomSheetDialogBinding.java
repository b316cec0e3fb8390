/*
 * Binds the hls_bottom_sheet_dialog layout, a card-rooted sheet with a go-live button, a close
 * icon, a divider, a record switch and two text views. inflate builds the tree from the layout
 * resource and passes its root to bind. bind resolves the six children by id in a fixed order and
 * wraps them with the root in a new instance. Binding fails with a NullPointerException naming the
 * first id that is absent, and no instance is created in that case.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import live.hms.roomkit.R;

public final class HlsBottomSheetDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from a cast of the bound view, so the layout's root must be a
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton btnGoLive;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView startConversationTv;

  /**
   * Typed as SwitchMaterial, so callers can read or set its checked state without a further cast.
   */
  @NonNull
  public final SwitchMaterial switchRecordStream;

  @NonNull
  public final TextView tvStartStreamingTitle;

  private HlsBottomSheetDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatButton btnGoLive, @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull TextView startConversationTv, @NonNull SwitchMaterial switchRecordStream,
      @NonNull TextView tvStartStreamingTitle) {
    this.rootView = rootView;
    this.btnGoLive = btnGoLive;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.startConversationTv = startConversationTv;
    this.switchRecordStream = switchRecordStream;
    this.tvStartStreamingTitle = tvStartStreamingTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HlsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false; attachToParent is applied separately
    // below.
    View root = inflater.inflate(R.layout.hls_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and parent must then be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlsBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Each search first writes its id, so breaking out leaves id set to the view that was not
    // found; btn_go_live is checked first and tv_start_streaming_title last.
    missingId: {
      id = R.id.btn_go_live;
      AppCompatButton btnGoLive = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLive == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.switch_record_stream;
      SwitchMaterial switchRecordStream = ViewBindings.findChildViewById(rootView, id);
      if (switchRecordStream == null) {
        break missingId;
      }

      id = R.id.tv_start_streaming_title;
      TextView tvStartStreamingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStreamingTitle == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast throws ClassCastException if the root is some other
      // view type.
      return new HlsBottomSheetDialogBinding((MaterialCardView) rootView, btnGoLive, closeBtn,
          divider, startConversationTv, switchRecordStream, tvStartStreamingTitle);
    }
    // The name comes from the root's resources in package:type/name form, e.g. a missing switch is
    // reported with a name ending id/switch_record_stream.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
