/*
 * Gives typed access to the views of fragment_exercise_progression. inflate builds the tree, bind
 * checks that all ten required ids exist under its root, and the private constructor stores the
 * views in final fields. No included layouts appear here, so every field refers directly to a
 * view. Binding fails as a whole with a NullPointerException naming the first id not found, so a
 * returned binding never holds a null field.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

public final class FragmentExerciseProgressionBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout, the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatImageView closeSearch;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvProgression;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final AppCompatTextView tvErrorTitle;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  /**
   * Private: only bind calls it, after every view has been found.
   */
  private FragmentExerciseProgressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRetry, @NonNull AppCompatImageView closeSearch,
      @NonNull AppCompatEditText etSearch, @NonNull FDHeaderView fdHeader,
      @NonNull AppCompatImageView ivError, @NonNull ConstraintLayout layoutEmpty,
      @NonNull RecyclerView rvProgression, @NonNull ConstraintLayout searchLayout,
      @NonNull AppCompatTextView tvErrorTitle, @NonNull AppCompatTextView tvSubtitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.closeSearch = closeSearch;
    this.etSearch = etSearch;
    this.fdHeader = fdHeader;
    this.ivError = ivError;
    this.layoutEmpty = layoutEmpty;
    this.rvProgression = rvProgression;
    this.searchLayout = searchLayout;
    this.tvErrorTitle = tvErrorTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places getRoot() itself.
   */
  @NonNull
  public static FragmentExerciseProgressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseProgressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the root is returned, while a non-null parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_exercise_progression, parent, false);
    // A true attachToParent requires a non-null parent, since the root is added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseProgressionBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup returned null, and the error message is
    // built from it.
    int id;
    missingId: {
      // Ids are looked up under the layout's own names, which mix btn_retry style and closeSearch
      // style, while the fields are all camelCase; for example, R.id.btn_retry fills btnRetry.
      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.closeSearch;
      AppCompatImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.iv_error;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_progression;
      RecyclerView rvProgression = ViewBindings.findChildViewById(rootView, id);
      if (rvProgression == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      AppCompatTextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentExerciseProgressionBinding((ConstraintLayout) rootView, btnRetry,
          closeSearch, etSearch, fdHeader, ivError, layoutEmpty, rvProgression, searchLayout,
          tvErrorTitle, tvSubtitle);
    }
    // getResourceName turns the failed int id into its resource name for the message, such as one
    // ending in id/tv_subtitle when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
