/*
 * Binds the send-to controls: a search button and two chip containers, each wrapped in its own
 * LayoutChatSendToChipBinding. Like the chip binding, it inflates into a required parent and binds
 * that parent as the root. bind finds each chip container by id and then binds the chip's inner
 * views below that container. Because each inner lookup is scoped to its own container, the two
 * chips can use the same inner ids without clashing.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.roomkit.R;

public final class LayoutChatSendToControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A nested binding whose getRoot is the container found by the previousSentTo id, with its own
   * chipBackground and chipText.
   */
  @NonNull
  public final LayoutChatSendToChipBinding previousSentTo;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final LayoutChatSendToChipBinding sendTo;

  private LayoutChatSendToControlsBinding(@NonNull View rootView,
      @NonNull LayoutChatSendToChipBinding previousSentTo, @NonNull ImageButton searchButton,
      @NonNull LayoutChatSendToChipBinding sendTo) {
    this.rootView = rootView;
    this.previousSentTo = previousSentTo;
    this.searchButton = searchButton;
    this.sendTo = sendTo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatSendToControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is inflated directly into the parent, which then becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_chat_send_to_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatSendToControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.previousSentTo;
      View previousSentTo = ViewBindings.findChildViewById(rootView, id);
      if (previousSentTo == null) {
        break missingId;
      }
      // The nested bind runs at once, before searchButton is looked up. If this chip lacks
      // chipText, the exception comes from the chip binding and names chipText rather than
      // previousSentTo, and searchButton is never checked.
      LayoutChatSendToChipBinding binding_previousSentTo = LayoutChatSendToChipBinding.bind(previousSentTo);

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.sendTo;
      View sendTo = ViewBindings.findChildViewById(rootView, id);
      if (sendTo == null) {
        break missingId;
      }
      // The inner lookup is again limited to this container, so it finds this chip's
      // chipBackground and chipText rather than the ones under previousSentTo.
      LayoutChatSendToChipBinding binding_sendTo = LayoutChatSendToChipBinding.bind(sendTo);

      // Reached only when both chip containers, their inner views, and the search button were all
      // found.
      return new LayoutChatSendToControlsBinding(rootView, binding_previousSentTo, searchButton,
          binding_sendTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
