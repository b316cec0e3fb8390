/*
 * Binds the message-hint card layout to typed view references. inflate builds the view tree from
 * the layout resource and hands its root to bind, which looks up each required child by id and
 * stores them with the root in a holder of final fields. The card root also fills the public
 * hintView field, so hintView and getRoot refer to one object. A missing child or a root of
 * another type ends binding with an exception, so a partly filled holder is never returned.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutMessageHintBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnCloseHint;

  @NonNull
  public final TextView hintMessageTextview;

  @NonNull
  public final MaterialCardView hintView;

  @NonNull
  public final ImageView icon;

  private LayoutMessageHintBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnCloseHint, @NonNull TextView hintMessageTextview,
      @NonNull MaterialCardView hintView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.btnCloseHint = btnCloseHint;
    this.hintMessageTextview = hintMessageTextview;
    this.hintView = hintView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params from the
    // parent without adding it. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_message_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageHintBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.btn_close_hint;
      ImageView btnCloseHint = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseHint == null) {
        break missingId;
      }

      id = R.id.hint_message_textview;
      TextView hintMessageTextview = ViewBindings.findChildViewById(rootView, id);
      if (hintMessageTextview == null) {
        break missingId;
      }

      // hintView is the root itself cast to the card type. A root of any other class therefore
      // throws ClassCastException here, before icon is looked up.
      MaterialCardView hintView = (MaterialCardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new LayoutMessageHintBinding((MaterialCardView) rootView, btnCloseHint,
          hintMessageTextview, hintView, icon);
    }
    // id still holds the child that failed. For example, if btn_close_hint is found but
    // hint_message_textview is not, the message names hint_message_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
