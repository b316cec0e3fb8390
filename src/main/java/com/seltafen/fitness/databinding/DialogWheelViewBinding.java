/*
 * Wraps an inflated dialog_wheel_view layout so callers get its LinearLayout root and the tvTitle,
 * loopView and btnDone children as typed fields. The inflate methods build the view tree and pass
 * it to bind, which resolves every child once and fails fast if one is absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.loopview.LoopView;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for R.layout.dialog_wheel_view.
 */
public final class DialogWheelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LoopView loopView;

  @NonNull
  public final FDButton btnDone;

  private DialogWheelViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull LoopView loopView, @NonNull FDButton btnDone) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.loopView = loopView;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wheel_view, parent, false);
    if (attachToParent) {
      // With attachToParent true the view is added here by hand; a null parent in that case throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.loopView;
      LoopView loopView = ViewBindings.findChildViewById(rootView, id);
      if (loopView == null) {
        break missingId;
      }

      id = R.id.btnDone;
      // The generic lookup result is cast to FDButton on assignment, so a view with this ID but
      // another class throws ClassCastException rather than giving null.
      FDButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      return new DialogWheelViewBinding((LinearLayout) rootView, tvTitle, loopView, btnDone);
    }
    // getResourceName turns the int ID left over from the failed lookup into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
