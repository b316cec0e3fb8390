/*
 * Binds the pre_joining_name_fragment layout, rooted at a LinearLayout, to its button_join_meeting
 * button and edit_text_name field. inflate builds the tree unattached, optionally adds it to a
 * parent, and passes it to bind. bind requires both children before building the binding.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import live.hms.roomkit.R;

public final class PreJoiningNameFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonJoinMeeting;

  @NonNull
  public final EditText editTextName;

  private PreJoiningNameFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonJoinMeeting, @NonNull EditText editTextName) {
    this.rootView = rootView;
    this.buttonJoinMeeting = buttonJoinMeeting;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreJoiningNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreJoiningNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root. The parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.pre_joining_name_fragment, parent, false);
    // Attaching calls addView on parent, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreJoiningNameFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // Searched first, so when both views are missing the error names button_join_meeting.
      id = R.id.button_join_meeting;
      MaterialButton buttonJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinMeeting == null) {
        break missingId;
      }

      id = R.id.edit_text_name;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a missing child is reported before a wrong
      // root type.
      return new PreJoiningNameFragmentBinding((LinearLayout) rootView, buttonJoinMeeting,
          editTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
