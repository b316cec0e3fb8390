/*
 * Binds a poll or quiz option row: a LinearLayoutCompat root holding a CheckBox, a RadioButton, an
 * editable option text and a delete icon. inflate builds the tree, and bind looks up the four
 * children in order. It builds a holder of final references only when all four are found. Both the
 * check box and the radio button are required, so the layout must contain both or binding throws.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPollQuizOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView deleteOptionTrashButton;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final EditText text;

  private LayoutPollQuizOptionsItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView deleteOptionTrashButton,
      @NonNull RadioButton radioButton, @NonNull EditText text) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.deleteOptionTrashButton = deleteOptionTrashButton;
    this.radioButton = radioButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollQuizOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollQuizOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true adds the row afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_quiz_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollQuizOptionsItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.checkbox;
      // Each lookup result is typed by its variable. A view with this id that is not a CheckBox
      // throws ClassCastException on assignment instead of being treated as missing.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.deleteOptionTrashButton;
      ImageView deleteOptionTrashButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteOptionTrashButton == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text;
      // The view with id text is typed EditText here. A plain TextView carrying that id would
      // exist but still fail the cast.
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutPollQuizOptionsItemBinding((LinearLayoutCompat) rootView, checkbox,
          deleteOptionTrashButton, radioButton, text);
    }
    // If checkbox, deleteOptionTrashButton and radioButton are found but text is not, id still
    // holds R.id.text and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
