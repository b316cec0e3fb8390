/*
 * Binds one option row from layout_polls_display_options_item: a LinearLayoutCompat holding a
 * CheckBox, a RadioButton and a text label. bind requires all three children, so both selectors
 * must exist in the row layout for a binding to be returned. A missing child raises
 * NullPointerException with its resource name.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutPollsDisplayOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView text;

  private LayoutPollsDisplayOptionsItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CheckBox checkbox, @NonNull RadioButton radioButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.radioButton = radioButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollsDisplayOptionsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes are inflated without a container to resolve
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollsDisplayOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so bind receives the row root. When attachToParent is
    // true, the row is added by hand below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_polls_display_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollsDisplayOptionsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run checkbox, radioButton, text. A break leaves id on the first missing one.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here, and only after all
      // three lookups succeed.
      return new LayoutPollsDisplayOptionsItemBinding((LinearLayoutCompat) rootView, checkbox,
          radioButton, text);
    }
    // For example, a row without radioButton breaks at the second check, so the message names
    // R.id.radioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
