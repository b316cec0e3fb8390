/*
 * Binds the go_live_bottom_sheet layout to typed fields: inflate builds the view tree from the
 * layout resource and passes its root to bind. bind then looks up eight child views by id and
 * stores them, together with the root card, in final fields. Callers use these fields and getRoot
 * instead of searching by id again. A missing child stops binding with a NullPointerException that
 * names the first missing id, so bind never returns a partly filled instance.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class GoLiveBottomSheetBinding implements ViewBinding {
  /**
   * Root card returned by getRoot; bind casts the view it receives to MaterialCardView, so the
   * layout's root must be one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CardView cardHlsView;

  @NonNull
  public final CardView cardRtmpView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView handIcon;

  @NonNull
  public final TextView startConversationTv;

  @NonNull
  public final TextView tvStartStreaming;

  @NonNull
  public final TextView tvStartStreamingTitle;

  private GoLiveBottomSheetBinding(@NonNull MaterialCardView rootView,
      @NonNull CardView cardHlsView, @NonNull CardView cardRtmpView, @NonNull ImageView closeBtn,
      @NonNull View divider, @NonNull ImageView handIcon, @NonNull TextView startConversationTv,
      @NonNull TextView tvStartStreaming, @NonNull TextView tvStartStreamingTitle) {
    this.rootView = rootView;
    this.cardHlsView = cardHlsView;
    this.cardRtmpView = cardRtmpView;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.handIcon = handIcon;
    this.startConversationTv = startConversationTv;
    this.tvStartStreaming = tvStartStreaming;
    this.tvStartStreamingTitle = tvStartStreamingTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoLiveBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoLiveBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, whatever attachToParent says. A non-null parent
    // still supplies layout params for the root, and the view handed to bind is the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.go_live_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent is handled here by hand, so it needs a non-null parent; a null parent on
      // this path throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoLiveBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is set before each search, so a break leaves it holding the id that was not found. The
    // searches run in the order below, so if several views are absent only the earliest one,
    // card_hls_view first, is reported.
    missingId: {
      id = R.id.card_hls_view;
      CardView cardHlsView = ViewBindings.findChildViewById(rootView, id);
      if (cardHlsView == null) {
        break missingId;
      }

      id = R.id.card_rtmp_view;
      CardView cardRtmpView = ViewBindings.findChildViewById(rootView, id);
      if (cardRtmpView == null) {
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

      id = R.id.hand_icon;
      ImageView handIcon = ViewBindings.findChildViewById(rootView, id);
      if (handIcon == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.tv_start_streaming;
      TextView tvStartStreaming = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStreaming == null) {
        break missingId;
      }

      id = R.id.tv_start_streaming_title;
      TextView tvStartStreamingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStreamingTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new GoLiveBottomSheetBinding((MaterialCardView) rootView, cardHlsView, cardRtmpView,
          closeBtn, divider, handIcon, startConversationTv, tvStartStreaming,
          tvStartStreamingTitle);
    }
    // getResourceName returns the package:type/name form, so a missing close button is reported
    // with a name ending in id/close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
