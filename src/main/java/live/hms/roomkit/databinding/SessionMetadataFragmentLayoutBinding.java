/*
 * Binds the session_metadata_fragment_layout resource to typed public fields so callers reach its
 * views without repeated id lookups. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up each required child by id in a fixed order and only then calls the
 * private constructor, so an instance exists only when every field holds a view. The root is a
 * LinearLayoutCompat and is exposed twice, through getRoot and through standardBottomSheet.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class SessionMetadataFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower LinearLayoutCompat type, so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton cancelObserve;

  @NonNull
  public final TextView currentValues;

  @NonNull
  public final EditText metadataKey;

  @NonNull
  public final EditText metadataValue;

  @NonNull
  public final EditText observeKey;

  /**
   * Holds the same object as rootView: bind casts the root to fill it instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayoutCompat standardBottomSheet;

  @NonNull
  public final AppCompatButton submitNameChangeButton;

  @NonNull
  public final AppCompatButton submitObserver;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private SessionMetadataFragmentLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton cancelObserve,
      @NonNull TextView currentValues, @NonNull EditText metadataKey,
      @NonNull EditText metadataValue, @NonNull EditText observeKey,
      @NonNull LinearLayoutCompat standardBottomSheet,
      @NonNull AppCompatButton submitNameChangeButton, @NonNull AppCompatButton submitObserver) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelObserve = cancelObserve;
    this.currentValues = currentValues;
    this.metadataKey = metadataKey;
    this.metadataValue = metadataValue;
    this.observeKey = observeKey;
    this.standardBottomSheet = standardBottomSheet;
    this.submitNameChangeButton = submitNameChangeButton;
    this.submitObserver = submitObserver;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionMetadataFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionMetadataFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and is done by hand below, so the layout's own root, not the
    // parent, reaches bind. Passing parent still lets the inflater create layout parameters that
    // match that container.
    View root = inflater.inflate(R.layout.session_metadata_fragment_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionMetadataFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error path below with its id.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_observe;
      AppCompatButton cancelObserve = ViewBindings.findChildViewById(rootView, id);
      if (cancelObserve == null) {
        break missingId;
      }

      id = R.id.currentValues;
      TextView currentValues = ViewBindings.findChildViewById(rootView, id);
      if (currentValues == null) {
        break missingId;
      }

      id = R.id.metadataKey;
      EditText metadataKey = ViewBindings.findChildViewById(rootView, id);
      if (metadataKey == null) {
        break missingId;
      }

      id = R.id.metadataValue;
      EditText metadataValue = ViewBindings.findChildViewById(rootView, id);
      if (metadataValue == null) {
        break missingId;
      }

      id = R.id.observeKey;
      EditText observeKey = ViewBindings.findChildViewById(rootView, id);
      if (observeKey == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. Any other root type makes this cast throw
      // ClassCastException before the two remaining lookups run.
      LinearLayoutCompat standardBottomSheet = (LinearLayoutCompat) rootView;

      id = R.id.submit_name_change_button;
      AppCompatButton submitNameChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (submitNameChangeButton == null) {
        break missingId;
      }

      id = R.id.submit_observer;
      AppCompatButton submitObserver = ViewBindings.findChildViewById(rootView, id);
      if (submitObserver == null) {
        break missingId;
      }

      return new SessionMetadataFragmentLayoutBinding((LinearLayoutCompat) rootView, cancelBtn,
          cancelObserve, currentValues, metadataKey, metadataValue, observeKey, standardBottomSheet,
          submitNameChangeButton, submitObserver);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null. For
    // example, if metadataKey is absent, the name of R.id.metadataKey is reported and the later
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
