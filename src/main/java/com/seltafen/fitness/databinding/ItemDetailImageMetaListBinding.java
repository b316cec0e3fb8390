/*
 * Wraps the item_detail_image_meta_list layout, whose only exposed view is its LinearLayout root.
 * bind looks up no children, so it fails only on a null or wrongly typed root.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.seltafen.fitness.R;

/**
 * Binding for R.layout.item_detail_image_meta_list.
 */
public final class ItemDetailImageMetaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView under a second name.
   */
  @NonNull
  public final LinearLayout llMetaList;

  private ItemDetailImageMetaListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMetaList) {
    this.rootView = rootView;
    this.llMetaList = llMetaList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailImageMetaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailImageMetaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. When attaching is asked for, it is done by
    // addView so root stays the list itself.
    View root = inflater.inflate(R.layout.item_detail_image_meta_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailImageMetaListBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException with the message rootView; a root that is not a
    // LinearLayout gives a ClassCastException on the next cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llMetaList = (LinearLayout) rootView;

    return new ItemDetailImageMetaListBinding((LinearLayout) rootView, llMetaList);
  }
}
