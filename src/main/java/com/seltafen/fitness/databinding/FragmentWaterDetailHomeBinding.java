/*
 * Inflates fragment_water_detail_home, or binds a root that already exists. It exposes back and
 * edit buttons, a date label, an empty-state text, a RecyclerView and a nested binding for an
 * included header layout. bind looks the views up by snake_case ids while the fields use camelCase
 * names, so the resource name in an error message differs from the field name, for example
 * id/iv_back for ivBack. The header is found as a plain View and wrapped by
 * LayoutWaterHeaderBinding.bind before the remaining lookups go on. Only when every lookup
 * succeeds is the root cast to ConstraintLayout and the private constructor called.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDButton;

import com.seltafen.fitness.R;

public final class FragmentWaterDetailHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final FDButton ivEdit;

  /**
   * Holds a binding object rather than a View, so the header's own children are reached through
   * that object.
   */
  @NonNull
  public final LayoutWaterHeaderBinding waterHeaderLayout;

  @NonNull
  public final AppCompatTextView tvNoLogs;

  @NonNull
  public final RecyclerView waterDetailRecyclerview;

  private FragmentWaterDetailHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FDButton ivBack, @NonNull AppCompatTextView dateText, @NonNull FDButton ivEdit, @NonNull LayoutWaterHeaderBinding waterHeaderLayout, @NonNull AppCompatTextView tvNoLogs, @NonNull RecyclerView waterDetailRecyclerview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.dateText = dateText;
    this.ivEdit = ivEdit;
    this.waterHeaderLayout = waterHeaderLayout;
    this.tvNoLogs = tvNoLogs;
    this.waterDetailRecyclerview = waterDetailRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaterDetailHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaterDetailHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the new root, not parent. The addView below
    // then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_water_detail_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaterDetailHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.date_text;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      FDButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.water_header_layout;
      // Looked up as a plain View and handed to LayoutWaterHeaderBinding.bind, so any type rule
      // for this view is enforced there, not here.
      View waterHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterHeaderLayout == null) {
        break missingId;
      }
      // The nested binding is built before tv_no_logs and water_detail_recyclerview are checked.
      // If either is then missing, this object is dropped and the exception names that later id.
      // Any exception thrown inside the nested bind passes out of this method unchanged.
      LayoutWaterHeaderBinding binding_waterHeaderLayout = LayoutWaterHeaderBinding.bind(waterHeaderLayout);

      id = R.id.tv_no_logs;
      AppCompatTextView tvNoLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLogs == null) {
        break missingId;
      }

      id = R.id.water_detail_recyclerview;
      RecyclerView waterDetailRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (waterDetailRecyclerview == null) {
        break missingId;
      }

      return new FragmentWaterDetailHomeBinding((ConstraintLayout) rootView, ivBack, dateText, ivEdit, binding_waterHeaderLayout, tvNoLogs, waterDetailRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
