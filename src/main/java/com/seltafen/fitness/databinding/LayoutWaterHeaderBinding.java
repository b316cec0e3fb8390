/*
 * Binds the water header layout: a WaveLoadingView, two image views, texts for available and
 * maximum water, a quick-add image and an FDButton for adding water. inflate builds the tree and
 * hands the root to bind. bind finds the seven children in order and fails on the first missing
 * one with a NullPointerException carrying its resource name. The binding only holds references;
 * setting the wave level or the texts is left to callers.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDButton;
import me.itangqi.waveloadingview.WaveLoadingView;

import com.seltafen.fitness.R;

public final class LayoutWaterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The looked-up view is cast to this field's type on assignment, so the layout element with id
   * wave_loading_view must be a WaveLoadingView or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final WaveLoadingView waveLoadingView;

  /**
   * Named as its id appCompatImageView2 stands, and required like the rest.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView ivWaterglass;

  @NonNull
  public final AppCompatTextView tvAvailableWater;

  @NonNull
  public final AppCompatTextView tvMaxWater;

  /**
   * quickAdd is an image view and btnAddWater an FDButton; bind requires both.
   */
  @NonNull
  public final AppCompatImageView quickAdd;

  @NonNull
  public final FDButton btnAddWater;

  private LayoutWaterHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull WaveLoadingView waveLoadingView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView ivWaterglass, @NonNull AppCompatTextView tvAvailableWater, @NonNull AppCompatTextView tvMaxWater, @NonNull AppCompatImageView quickAdd, @NonNull FDButton btnAddWater) {
    this.rootView = rootView;
    this.waveLoadingView = waveLoadingView;
    this.appCompatImageView2 = appCompatImageView2;
    this.ivWaterglass = ivWaterglass;
    this.tvAvailableWater = tvAvailableWater;
    this.tvMaxWater = tvMaxWater;
    this.quickAdd = quickAdd;
    this.btnAddWater = btnAddWater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // attaching it; when requested, the attach happens through addView below.
    View root = inflater.inflate(R.layout.layout_water_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaterHeaderBinding bind(@NonNull View rootView) {
    int id;
    // If the tree lacks tv_max_water, the first four lookups pass and the fifth breaks with id
    // still set to tv_max_water, which getResourceName then turns into the message text.
    missingId: {
      id = R.id.wave_loading_view;
      WaveLoadingView waveLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (waveLoadingView == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.iv_waterglass;
      AppCompatImageView ivWaterglass = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterglass == null) {
        break missingId;
      }

      id = R.id.tv_available_water;
      AppCompatTextView tvAvailableWater = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableWater == null) {
        break missingId;
      }

      id = R.id.tv_max_water;
      AppCompatTextView tvMaxWater = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxWater == null) {
        break missingId;
      }

      id = R.id.quick_add;
      AppCompatImageView quickAdd = ViewBindings.findChildViewById(rootView, id);
      if (quickAdd == null) {
        break missingId;
      }

      id = R.id.btn_add_water;
      FDButton btnAddWater = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWater == null) {
        break missingId;
      }

      return new LayoutWaterHeaderBinding((ConstraintLayout) rootView, waveLoadingView, appCompatImageView2, ivWaterglass, tvAvailableWater, tvMaxWater, quickAdd, btnAddWater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
