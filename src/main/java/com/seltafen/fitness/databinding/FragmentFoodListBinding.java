/*
 * Inflates fragment_food_list, or wraps an inflated view, and keeps its RecyclerView together with
 * a nested binding for the included noMealAddedView layout. bind finds each child by id and, for
 * the included one, wraps the found view with LayoutIncludeErrorBinding.bind. Callers therefore
 * reach that layout's own views through the nested binding rather than through this class.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * View binding for the fragment_food_list layout.
 */
public final class FragmentFoodListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the included layout's binding, not the raw view found under this id.
   */
  @NonNull
  public final LayoutIncludeErrorBinding noMealAddedView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFoodListBinding(@NonNull LinearLayout rootView, @NonNull LayoutIncludeErrorBinding noMealAddedView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noMealAddedView = noMealAddedView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind sees the layout root. Attaching happens afterwards
    // via addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_food_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noMealAddedView;
      // Looked up as a plain View because only its presence matters here. Its contents are typed
      // by the nested binding.
      View noMealAddedView = ViewBindings.findChildViewById(rootView, id);
      if (noMealAddedView == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is checked, so it always sees the included view
      // while the outer lookup is still in progress.
      LayoutIncludeErrorBinding binding_noMealAddedView = LayoutIncludeErrorBinding.bind(noMealAddedView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The stored field is the nested binding returned above. The cast requires the root to be a
      // LinearLayout.
      return new FragmentFoodListBinding((LinearLayout) rootView, binding_noMealAddedView, recyclerView);
    }
    // The message uses the resource name of the first id that failed, such as one ending in
    // id/noMealAddedView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
