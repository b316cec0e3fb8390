/*
 * Binds bmr_tile_fragment: a ConstraintLayout root with a required AppCompatTextView tvHeader and
 * RecyclerView rvTile. inflate creates the tree detached, attaches it only when asked, and passes
 * it to bind. bind returns the binding only when both children are found and otherwise throws
 * naming the absent id.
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

/**
 * View binding for bmr_tile_fragment.
 */
public final class BmrTileFragmentBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>rvTile</code> */
  @NonNull
  public final RecyclerView rvTile;

  /** References the view with id <code>tvHeader</code> */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * The parameter order is rvTile then tvHeader, the reverse of the lookup order in bind; the call
   * by position there must keep matching it.
   */
  private BmrTileFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvTile, @NonNull AppCompatTextView tvHeader) {
    this.rootView = rootView;
    this.rvTile = rvTile;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BmrTileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BmrTileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bmr_tile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BmrTileFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvHeader is searched before rvTile, so if both are absent the error names tvHeader.
      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.rvTile;
      RecyclerView rvTile = ViewBindings.findChildViewById(rootView, id);
      if (rvTile == null) {
        break missingId;
      }

      // Arguments are passed by position. A swap of rvTile and tvHeader would not compile, but
      // only because their types differ.
      return new BmrTileFragmentBinding((ConstraintLayout) rootView, rvTile, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
