/*
 * Binds the fragment_photos layout to a header text view and a RecyclerView. inflate inflates the
 * layout and hands its root to bind, which checks that both children exist before creating the
 * binding.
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
 * View binding for fragment_photos.
 */
public final class FragmentPhotosBinding implements ViewBinding {
  /** The root layout */
  @NonNull
  private final ConstraintLayout rootView;

  /** References the view with id <code>rvPhoto</code> */
  @NonNull
  public final RecyclerView rvPhoto;

  /** References the view with id <code>tvHeader</code> */
  @NonNull
  public final AppCompatTextView tvHeader;

  /**
   * Arguments arrive in field order, rvPhoto before tvHeader, although bind finds them in the
   * opposite order. Their different types keep a swapped call from compiling.
   */
  private FragmentPhotosBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvPhoto, @NonNull AppCompatTextView tvHeader) {
    this.rootView = rootView;
    this.rvPhoto = rvPhoto;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root and uses parent only for layout
    // params. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotosBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error after the block names the first missing view.
    // For example, a layout with tvHeader but no rvPhoto reports rvPhoto.
    int id;
    missingId: {
      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      return new FragmentPhotosBinding((ConstraintLayout) rootView, rvPhoto, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
