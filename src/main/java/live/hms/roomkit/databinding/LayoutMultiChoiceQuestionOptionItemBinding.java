/*
 * Wraps the multiple-choice option row layout, whose LinearLayout root holds one required
 * TextView, optionText; inflate creates the tree and bind finds that child and stores both in a
 * holder of final fields.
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

public final class LayoutMultiChoiceQuestionOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionText;

  private LayoutMultiChoiceQuestionOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiChoiceQuestionOptionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiChoiceQuestionOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can choose matching layout params, and the row is
    // not added to it. When attachToParent is true, the row is added by hand next, so the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.layout_multi_choice_question_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiChoiceQuestionOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // optionText is the only lookup, so a NullPointerException from this method always names
    // optionText. A root that is not a LinearLayout fails instead with ClassCastException at the
    // constructor call.
    missingId: {
      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      return new LayoutMultiChoiceQuestionOptionItemBinding((LinearLayout) rootView, optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
