/*
 * Binds the launch-poll button layout: a LinearLayout root with one TextView found under the id
 * launchPollQuiz. inflate always inflates detached, optionally adds the root to the parent, then
 * binds. bind throws a NullPointerException naming the id if the text view is absent. The end-poll
 * binding uses the same field name and id but inflates a different layout resource.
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

public final class LayoutLaunchPollButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView launchPollQuiz;

  private LayoutLaunchPollButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView launchPollQuiz) {
    this.rootView = rootView;
    this.launchPollQuiz = launchPollQuiz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaunchPollButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it. The view
   * is added before bind runs, so it stays attached even if bind throws.
   */
  @NonNull
  public static LayoutLaunchPollButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_launch_poll_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaunchPollButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, launchPollQuiz is the only id the error can name.
    missingId: {
      id = R.id.launchPollQuiz;
      TextView launchPollQuiz = ViewBindings.findChildViewById(rootView, id);
      if (launchPollQuiz == null) {
        break missingId;
      }

      // The root cast happens after the lookup succeeds, so a root that is not a LinearLayout but
      // contains the text view fails with ClassCastException.
      return new LayoutLaunchPollButtonBinding((LinearLayout) rootView, launchPollQuiz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
