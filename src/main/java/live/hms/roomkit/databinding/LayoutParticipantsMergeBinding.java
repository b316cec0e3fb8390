/*
 * Binds the participants-search layout, a PercentFrameLayout root holding a search card, an edit
 * field and a RecyclerView. inflate builds the tree from its resource and passes the root to bind,
 * which fetches the three children by id in a fixed order. It returns a holder of final fields.
 * The holder is built only after every child is found, so callers never get a null field.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutParticipantsMergeBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final MaterialCardView containerSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText textInputSearch;

  private LayoutParticipantsMergeBinding(@NonNull PercentFrameLayout rootView,
      @NonNull MaterialCardView containerSearch, @NonNull RecyclerView recyclerView,
      @NonNull EditText textInputSearch) {
    this.rootView = rootView;
    this.containerSearch = containerSearch;
    this.recyclerView = recyclerView;
    this.textInputSearch = textInputSearch;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParticipantsMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParticipantsMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true the root is added
    // afterwards, so parent must be non-null.
    View root = inflater.inflate(R.layout.layout_participants_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParticipantsMergeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.container_search;
      // findChildViewById searches the root's descendants, so these children may sit at any depth
      // below it, not only directly under it.
      MaterialCardView containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_input_search;
      EditText textInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputSearch == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups. A root of the wrong type therefore
      // shows up as ClassCastException and not as a missing-view error.
      return new LayoutParticipantsMergeBinding((PercentFrameLayout) rootView, containerSearch,
          recyclerView, textInputSearch);
    }
    // Lookups run container_search, recycler_view, then text_input_search. If the first two are
    // found and the third is not, id still names text_input_search for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
