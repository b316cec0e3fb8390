/*
 * Binds the change-name sheet layout to typed fields, including the newName EditText where text is
 * entered. inflate produces the view tree, and bind resolves border, change_name, change_name_dec,
 * close_btn, newName and title under the FrameLayout root, in that order. The root is stored
 * twice, as rootView and as standardBottomSheet. The first absent id ends bind with an exception.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class ChangeNameFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final TextView changeName;

  @NonNull
  public final TextView changeNameDec;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Declared as EditText, so the view with id newName must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText newName;

  /**
   * Refers to the same FrameLayout that getRoot() returns.
   */
  @NonNull
  public final FrameLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  private ChangeNameFragmentBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull TextView changeName, @NonNull TextView changeNameDec, @NonNull ImageView closeBtn,
      @NonNull EditText newName, @NonNull FrameLayout standardBottomSheet,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.border = border;
    this.changeName = changeName;
    this.changeNameDec = changeNameDec;
    this.closeBtn = closeBtn;
    this.newName = newName;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so bind gets the layout's own root rather than the
    // parent; attaching is then done with addView.
    View root = inflater.inflate(R.layout.change_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeNameFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.change_name;
      TextView changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.change_name_dec;
      TextView changeNameDec = ViewBindings.findChildViewById(rootView, id);
      if (changeNameDec == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.newName;
      EditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      // No search is needed because the sheet is the root itself; the title lookup follows.
      FrameLayout standardBottomSheet = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root other than a FrameLayout throws ClassCastException in this cast.
      return new ChangeNameFragmentBinding((FrameLayout) rootView, border, changeName, changeNameDec,
          closeBtn, newName, standardBottomSheet, title);
    }
    // Only reachable through a break, with id naming the lookup that returned null, for example
    // newName if the text field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
