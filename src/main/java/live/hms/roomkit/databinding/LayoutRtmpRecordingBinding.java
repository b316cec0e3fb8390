/*
 * Inflates or wraps the layout_rtmp_recording view tree and holds direct, typed references to ten
 * of its child views plus the CoordinatorLayout root. Both inflate overloads lead into bind. bind
 * looks up each child by id in a fixed order and constructs the binding only when every one is
 * present. Otherwise it throws, naming the resource of the first id that was absent. The fields
 * are final and assigned once in the private constructor, so a binding always refers to the views
 * of the one tree it was built from.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import live.hms.roomkit.R;

public final class LayoutRtmpRecordingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the concrete
   * CoordinatorLayout type rather than plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton addRtmpUrlButton;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText rtmpHeight;

  @NonNull
  public final TextInputEditText rtmpWidth;

  @NonNull
  public final SwitchMaterial shouldRecord;

  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final TextView startConversationTv;

  @NonNull
  public final LinearLayout streamUrlList;

  @NonNull
  public final TextView tvStartStreamingTitle;

  private LayoutRtmpRecordingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton addRtmpUrlButton, @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull TextInputEditText rtmpHeight, @NonNull TextInputEditText rtmpWidth,
      @NonNull SwitchMaterial shouldRecord, @NonNull AppCompatButton startButton,
      @NonNull TextView startConversationTv, @NonNull LinearLayout streamUrlList,
      @NonNull TextView tvStartStreamingTitle) {
    this.rootView = rootView;
    this.addRtmpUrlButton = addRtmpUrlButton;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.rtmpHeight = rtmpHeight;
    this.rtmpWidth = rtmpWidth;
    this.shouldRecord = shouldRecord;
    this.startButton = startButton;
    this.startConversationTv = startConversationTv;
    this.streamUrlList = streamUrlList;
    this.tvStartStreamingTitle = tvStartStreamingTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRtmpRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; callers add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRtmpRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below lets a non-null parent supply layout
    // params to the root without the inflater attaching it. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_rtmp_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a child id is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutRtmpRecordingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order. If several ids are absent, only the first is reported,
      // with addRtmpUrlButton checked before close_btn and so on.
      id = R.id.addRtmpUrlButton;
      AppCompatButton addRtmpUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (addRtmpUrlButton == null) {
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

      id = R.id.rtmpHeight;
      TextInputEditText rtmpHeight = ViewBindings.findChildViewById(rootView, id);
      if (rtmpHeight == null) {
        break missingId;
      }

      id = R.id.rtmpWidth;
      TextInputEditText rtmpWidth = ViewBindings.findChildViewById(rootView, id);
      if (rtmpWidth == null) {
        break missingId;
      }

      id = R.id.shouldRecord;
      SwitchMaterial shouldRecord = ViewBindings.findChildViewById(rootView, id);
      if (shouldRecord == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.start_conversation_tv;
      TextView startConversationTv = ViewBindings.findChildViewById(rootView, id);
      if (startConversationTv == null) {
        break missingId;
      }

      id = R.id.stream_url_list;
      LinearLayout streamUrlList = ViewBindings.findChildViewById(rootView, id);
      if (streamUrlList == null) {
        break missingId;
      }

      id = R.id.tv_start_streaming_title;
      TextView tvStartStreamingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStreamingTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other view type throws
      // ClassCastException here even though all children were found.
      return new LayoutRtmpRecordingBinding((CoordinatorLayout) rootView, addRtmpUrlButton,
          closeBtn, divider, rtmpHeight, rtmpWidth, shouldRecord, startButton, startConversationTv,
          streamUrlList, tvStartStreamingTitle);
    }
    // Reached only by a break, so id holds the one lookup that returned null; getResourceName
    // turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
