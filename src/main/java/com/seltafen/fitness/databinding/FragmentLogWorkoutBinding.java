/*
 * Holds typed references to the views of the fragment_log_workout layout, so callers do not repeat
 * id lookups. Callers get an instance from inflate, which inflates the layout and hands its root
 * to bind, or they call bind directly on a view already inflated from that layout. bind finds each
 * required child by id and wraps the included separator in its own CellAppDividerBinding. If a
 * child is missing, bind throws a NullPointerException naming the first id it cannot find. The
 * references are set once at construction and never change.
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

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentLogWorkoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Wraps the included layout instead of exposing its root view, so the include's own children are
   * reached through this nested binding.
   */
  @NonNull
  public final CellAppDividerBinding includeTopSeparator;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RecyclerView rvLogWorkout;

  /**
   * Private, so every instance comes from bind, and only after all four children were found.
   */
  private FragmentLogWorkoutBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView, @NonNull CellAppDividerBinding includeTopSeparator, @NonNull AppCompatTextView tvTitle, @NonNull RecyclerView rvLogWorkout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.includeTopSeparator = includeTopSeparator;
    this.tvTitle = tvTitle;
    this.rvLogWorkout = rvLogWorkout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the root
    // while still returning the inflated root itself. The root is then added by hand only when
    // asked, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_log_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogWorkoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // was not found. For example, if card_view is found but include_top_separator is not, the
    // message names include_top_separator.
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.include_top_separator;
      View includeTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (includeTopSeparator == null) {
        break missingId;
      }
      CellAppDividerBinding binding_includeTopSeparator = CellAppDividerBinding.bind(includeTopSeparator);

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rv_log_workout;
      RecyclerView rvLogWorkout = ViewBindings.findChildViewById(rootView, id);
      if (rvLogWorkout == null) {
        break missingId;
      }

      return new FragmentLogWorkoutBinding((ConstraintLayout) rootView, cardView, binding_includeTopSeparator, tvTitle, rvLogWorkout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
