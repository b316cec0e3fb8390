/*
 * Binds the hls_fragment_layout layout, whose RelativeLayout root holds a ComposeView, a
 * LinearLayout and four text views. inflate builds the tree and hands its root to bind. bind finds
 * each child by id in a fixed order and stores it in a final field. If any lookup fails, bind
 * throws a NullPointerException naming the first missing id and returns nothing.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class HlsFragmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to RelativeLayout, so the layout's root must
   * be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bandwidthEstimateTv;

  /**
   * Only located here; nothing in this class sets its content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView hlsCues;

  @NonNull
  public final TextView networkActivityTv;

  @NonNull
  public final TextView statsView;

  /**
   * Looked up from the root like every other field, not from statsView, so the two are bound
   * independently of each other.
   */
  @NonNull
  public final LinearLayout statsViewParent;

  private HlsFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bandwidthEstimateTv, @NonNull ComposeView composeView,
      @NonNull TextView hlsCues, @NonNull TextView networkActivityTv, @NonNull TextView statsView,
      @NonNull LinearLayout statsViewParent) {
    this.rootView = rootView;
    this.bandwidthEstimateTv = bandwidthEstimateTv;
    this.composeView = composeView;
    this.hlsCues = hlsCues;
    this.networkActivityTv = networkActivityTv;
    this.statsView = statsView;
    this.statsViewParent = statsViewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HlsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HlsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed as the attach flag, so the inflater returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.hls_fragment_layout, parent, false);
    if (attachToParent) {
      // Taken only when attachToParent is true, and parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HlsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Setting id before each lookup lets a break leave it naming the view that was absent; the
    // order is bandwidth_estimate_tv through stats_view_parent.
    missingId: {
      id = R.id.bandwidth_estimate_tv;
      TextView bandwidthEstimateTv = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthEstimateTv == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The lookup uses the id hlsCues exactly as written, so the layout must keep that id.
      id = R.id.hlsCues;
      TextView hlsCues = ViewBindings.findChildViewById(rootView, id);
      if (hlsCues == null) {
        break missingId;
      }

      id = R.id.network_activity_tv;
      TextView networkActivityTv = ViewBindings.findChildViewById(rootView, id);
      if (networkActivityTv == null) {
        break missingId;
      }

      id = R.id.stats_view;
      TextView statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      id = R.id.stats_view_parent;
      LinearLayout statsViewParent = ViewBindings.findChildViewById(rootView, id);
      if (statsViewParent == null) {
        break missingId;
      }

      // All six children were found; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new HlsFragmentLayoutBinding((RelativeLayout) rootView, bandwidthEstimateTv,
          composeView, hlsCues, networkActivityTv, statsView, statsViewParent);
    }
    // Only the first missing view in search order is named, using getResourceName's
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
