/*
 * Binds the fragment_scale layout, exposing a header, a Slider and two text labels. inflate
 * inflates the layout and hands the root to bind. bind looks up each child in a fixed order and
 * builds the binding only when all four are present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.slider.Slider;

import com.seltafen.fitness.R;

/**
 * View binding for fragment_scale.
 */
public final class FragmentScaleBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>labelLeft</code> */
  @NonNull
  public final AppCompatTextView labelLeft;

  /** References the view with id <code>labelRight</code> */
  @NonNull
  public final AppCompatTextView labelRight;

  /** References the view with id <code>slider</code> */
  @NonNull
  public final Slider slider;

  /** References the view with id <code>tvHeader</code> */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * labelLeft, labelRight and tvHeader are all AppCompatTextView, so the compiler cannot catch a
   * call that passes them in the wrong positions. The call in bind must keep its argument order
   * aligned with this signature.
   */
  private FragmentScaleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView labelLeft, @NonNull AppCompatTextView labelRight, @NonNull Slider slider, @NonNull AppCompatTextView tvHeader) {
    this.rootView = rootView;
    this.labelLeft = labelLeft;
    this.labelRight = labelRight;
    this.slider = slider;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added to parent only on request, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScaleBinding bind(@NonNull View rootView) {
    // Lookups run in the order tvHeader, slider, labelLeft, labelRight, which decides which id is
    // reported when several are missing. For example, a layout missing both slider and labelRight
    // reports slider.
    int id;
    missingId: {
      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.labelLeft;
      AppCompatTextView labelLeft = ViewBindings.findChildViewById(rootView, id);
      if (labelLeft == null) {
        break missingId;
      }

      id = R.id.labelRight;
      AppCompatTextView labelRight = ViewBindings.findChildViewById(rootView, id);
      if (labelRight == null) {
        break missingId;
      }

      return new FragmentScaleBinding((ConstraintLayout) rootView, labelLeft, labelRight, slider, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
