/*
 * Binds the stat_view layout, a CardView root holding six TextViews, to typed public fields.
 * inflate builds the tree and passes its root to bind. bind checks each child in turn and throws
 * with the missing id's resource name if any is absent, so a built instance always holds all six
 * views.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class StatViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView codecName;

  @NonNull
  public final TextView tvHardwareAccelarated;

  @NonNull
  public final TextView tvMaxFrameRate;

  @NonNull
  public final TextView tvMaxVideoResolution;

  @NonNull
  public final TextView tvMinFrameRate;

  @NonNull
  public final TextView tvMinVideoResolution;

  /**
   * Only bind calls this, after confirming that all six views exist.
   */
  private StatViewBinding(@NonNull CardView rootView, @NonNull TextView codecName,
      @NonNull TextView tvHardwareAccelarated, @NonNull TextView tvMaxFrameRate,
      @NonNull TextView tvMaxVideoResolution, @NonNull TextView tvMinFrameRate,
      @NonNull TextView tvMinVideoResolution) {
    this.rootView = rootView;
    this.codecName = codecName;
    this.tvHardwareAccelarated = tvHardwareAccelarated;
    this.tvMaxFrameRate = tvMaxFrameRate;
    this.tvMaxVideoResolution = tvMaxVideoResolution;
    this.tvMinFrameRate = tvMinFrameRate;
    this.tvMinVideoResolution = tvMinVideoResolution;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done separately below, so the
    // inflated CardView, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.stat_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error path below with its id.
    int id;
    missingId: {
      // Checked first, so a layout missing both codec_name and a later id reports codec_name.
      id = R.id.codec_name;
      TextView codecName = ViewBindings.findChildViewById(rootView, id);
      if (codecName == null) {
        break missingId;
      }

      id = R.id.tv_hardware_accelarated;
      TextView tvHardwareAccelarated = ViewBindings.findChildViewById(rootView, id);
      if (tvHardwareAccelarated == null) {
        break missingId;
      }

      id = R.id.tv_max_frame_rate;
      TextView tvMaxFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxFrameRate == null) {
        break missingId;
      }

      id = R.id.tv_max_video_resolution;
      TextView tvMaxVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxVideoResolution == null) {
        break missingId;
      }

      id = R.id.tv_min_frame_rate;
      TextView tvMinFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMinFrameRate == null) {
        break missingId;
      }

      id = R.id.tv_min_video_resolution;
      TextView tvMinVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvMinVideoResolution == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; otherwise it throws
      // ClassCastException.
      return new StatViewBinding((CardView) rootView, codecName, tvHardwareAccelarated,
          tvMaxFrameRate, tvMaxVideoResolution, tvMinFrameRate, tvMinVideoResolution);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
