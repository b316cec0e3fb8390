package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.databinding.CellAppDividerBinding;
import com.seltafen.fitness.ui.R;

/**
 * Binding for R.layout.separator_space_with_borders.
 */
public final class SeparatorSpaceWithBordersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CellAppDividerBinding bottomBorder;

  @NonNull
  public final ConstraintLayout clSeperator;

  @NonNull
  public final CellAppDividerBinding topBorder;

  @NonNull
  public final View vSeperator;

  private SeparatorSpaceWithBordersBinding(@NonNull ConstraintLayout rootView, @NonNull CellAppDividerBinding bottomBorder, @NonNull ConstraintLayout clSeperator, @NonNull CellAppDividerBinding topBorder, @NonNull View vSeperator) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.clSeperator = clSeperator;
    this.topBorder = topBorder;
    this.vSeperator = vSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorSpaceWithBordersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorSpaceWithBordersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.separator_space_with_borders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorSpaceWithBordersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomBorder;
      View bottomBorderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderView == null) {
        break missingId;
      }
      CellAppDividerBinding bottomBorder = CellAppDividerBinding.bind(bottomBorderView);

      id = R.id.clSeperator;
      ConstraintLayout clSeperator = ViewBindings.findChildViewById(rootView, id);
      if (clSeperator == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorderView = ViewBindings.findChildViewById(rootView, id);
      if (topBorderView == null) {
        break missingId;
      }
      CellAppDividerBinding topBorder = CellAppDividerBinding.bind(topBorderView);

      id = R.id.vSeperator;
      View vSeperator = ViewBindings.findChildViewById(rootView, id);
      if (vSeperator == null) {
        break missingId;
      }

      return new SeparatorSpaceWithBordersBinding((ConstraintLayout) rootView, bottomBorder, clSeperator, topBorder, vSeperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
