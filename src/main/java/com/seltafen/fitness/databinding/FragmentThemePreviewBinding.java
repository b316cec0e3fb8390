/*
 * Inflates fragment_theme_preview, or binds a root that already exists, and exposes its only
 * FDButton, fdButtonPrimary. inflate hands off to bind, which checks that the button exists, casts
 * the root to LinearLayout and then calls the private constructor. If the button is missing, bind
 * throws a NullPointerException that names its resource id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for R.layout.fragment_theme_preview.
 */
public final class FragmentThemePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDButton fdButtonPrimary;

  private FragmentThemePreviewBinding(@NonNull LinearLayout rootView, @NonNull FDButton fdButtonPrimary) {
    this.rootView = rootView;
    this.fdButtonPrimary = fdButtonPrimary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters and the call
    // returns the new root. addView below attaches the root when asked, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_theme_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the error path,
    // with id still set to fdButtonPrimary.
    missingId: {
      id = R.id.fdButtonPrimary;
      FDButton fdButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (fdButtonPrimary == null) {
        break missingId;
      }

      return new FragmentThemePreviewBinding((LinearLayout) rootView, fdButtonPrimary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
