/*
 * Binds the card used to create one poll question. It holds a question text field, a type spinner
 * with an arrow image, a RadioGroup, a FrameLayout and a RecyclerView for options, an add-option
 * text, a not-required switch, a save text and a border view. inflate builds the tree, and bind
 * resolves twelve children by id in a fixed order before returning a holder whose fields are all
 * final and non-null. The card root is also kept in the public root field, so root and getRoot
 * refer to one object. Any absent child ends binding with an exception naming that child.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import live.hms.roomkit.R;

public final class LayoutPollQuestionCreationItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addAnOptionTextView;

  @NonNull
  public final EditText askAQuestionEditText;

  /**
   * Declared as a plain View, so its lookup accepts a widget of any type carrying the border id.
   */
  @NonNull
  public final View border;

  @NonNull
  public final SwitchMaterial notRequiredToAnswer;

  @NonNull
  public final TextView optionsHeading;

  /**
   * optionsListRadioGroup and optionsListRadioGroupVG are each looked up from the root. bind does
   * not check how they are nested relative to each other.
   */
  @NonNull
  public final RadioGroup optionsListRadioGroup;

  @NonNull
  public final FrameLayout optionsListRadioGroupVG;

  @NonNull
  public final RecyclerView optionsListView;

  @NonNull
  public final Spinner questionTypeSpinner;

  @NonNull
  public final TextView questionTypeTitle;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView spinnerArrow;

  /**
   * There are fourteen parameters in declaration order, and bind passes them by position. Adding
   * or reordering a view means changing both places so they match.
   */
  private LayoutPollQuestionCreationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addAnOptionTextView, @NonNull EditText askAQuestionEditText,
      @NonNull View border, @NonNull SwitchMaterial notRequiredToAnswer,
      @NonNull TextView optionsHeading, @NonNull RadioGroup optionsListRadioGroup,
      @NonNull FrameLayout optionsListRadioGroupVG, @NonNull RecyclerView optionsListView,
      @NonNull Spinner questionTypeSpinner, @NonNull TextView questionTypeTitle,
      @NonNull MaterialCardView root, @NonNull TextView saveButton,
      @NonNull ImageView spinnerArrow) {
    this.rootView = rootView;
    this.addAnOptionTextView = addAnOptionTextView;
    this.askAQuestionEditText = askAQuestionEditText;
    this.border = border;
    this.notRequiredToAnswer = notRequiredToAnswer;
    this.optionsHeading = optionsHeading;
    this.optionsListRadioGroup = optionsListRadioGroup;
    this.optionsListRadioGroupVG = optionsListRadioGroupVG;
    this.optionsListView = optionsListView;
    this.questionTypeSpinner = questionTypeSpinner;
    this.questionTypeTitle = questionTypeTitle;
    this.root = root;
    this.saveButton = saveButton;
    this.spinnerArrow = spinnerArrow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollQuestionCreationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollQuestionCreationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. When attachToParent is true, the card is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_question_creation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollQuestionCreationItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.addAnOptionTextView;
      TextView addAnOptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (addAnOptionTextView == null) {
        break missingId;
      }

      id = R.id.askAQuestionEditText;
      EditText askAQuestionEditText = ViewBindings.findChildViewById(rootView, id);
      if (askAQuestionEditText == null) {
        break missingId;
      }

      id = R.id.border;
      // findChildViewById is generic, so the View type here matches any widget. The typed lookups
      // around it throw ClassCastException on assignment if the view found has another class.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.notRequiredToAnswer;
      SwitchMaterial notRequiredToAnswer = ViewBindings.findChildViewById(rootView, id);
      if (notRequiredToAnswer == null) {
        break missingId;
      }

      id = R.id.optionsHeading;
      TextView optionsHeading = ViewBindings.findChildViewById(rootView, id);
      if (optionsHeading == null) {
        break missingId;
      }

      id = R.id.optionsListRadioGroup;
      RadioGroup optionsListRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsListRadioGroup == null) {
        break missingId;
      }

      id = R.id.optionsListRadioGroupVG;
      FrameLayout optionsListRadioGroupVG = ViewBindings.findChildViewById(rootView, id);
      if (optionsListRadioGroupVG == null) {
        break missingId;
      }

      id = R.id.optionsListView;
      RecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.questionTypeSpinner;
      Spinner questionTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeSpinner == null) {
        break missingId;
      }

      id = R.id.questionTypeTitle;
      TextView questionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeTitle == null) {
        break missingId;
      }

      // The root is cast here, between the title and save lookups. A root that is not a card
      // therefore throws ClassCastException before saveButton and spinner_arrow are checked.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The resource id is spinner_arrow while the field is spinnerArrow. The error message uses
      // the resource name.
      id = R.id.spinner_arrow;
      ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrow == null) {
        break missingId;
      }

      return new LayoutPollQuestionCreationItemBinding((MaterialCardView) rootView,
          addAnOptionTextView, askAQuestionEditText, border, notRequiredToAnswer, optionsHeading,
          optionsListRadioGroup, optionsListRadioGroupVG, optionsListView, questionTypeSpinner,
          questionTypeTitle, root, saveButton, spinnerArrow);
    }
    // id keeps the last id assigned before the break. For example, if the first eleven children
    // are found and spinner_arrow is missing, the message names spinner_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
