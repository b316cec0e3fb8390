/*
 * Inflates the chip layout into a parent that must be supplied and then binds that parent, so the
 * parent becomes the binding's root. bind finds the card and its text by id below whichever view
 * it is given. The send-to controls binding relies on this to bind two separate chips, each under
 * its own container.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import live.hms.roomkit.R;

public final class LayoutChatSendToChipBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container bind received, either the inflate
   * parent or a chip container found by another binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView chipBackground;

  @NonNull
  public final MaterialTextView chipText;

  private LayoutChatSendToChipBinding(@NonNull View rootView,
      @NonNull MaterialCardView chipBackground, @NonNull MaterialTextView chipText) {
    this.rootView = rootView;
    this.chipBackground = chipBackground;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatSendToChipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated views are placed directly into it and the parent
    // is what gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated views to the parent. Its return
    // value is ignored and the parent itself is bound, so any other children the parent already
    // had share that root.
    inflater.inflate(R.layout.layout_chat_send_to_chip, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatSendToChipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, chipBackground then chipText. If both are absent, only
    // chipBackground is reported.
    missingId: {
      id = R.id.chipBackground;
      MaterialCardView chipBackground = ViewBindings.findChildViewById(rootView, id);
      if (chipBackground == null) {
        break missingId;
      }

      id = R.id.chipText;
      MaterialTextView chipText = ViewBindings.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View that contains both ids is accepted.
      return new LayoutChatSendToChipBinding(rootView, chipBackground, chipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
