/*
 * Wraps an inflated fragment_book_session layout, giving typed access to its LinearLayout root and
 * ten children. Among them are the fdHeader, the rvSlots RecyclerView, a ProgressBar loader and a
 * nested binding for the included no-internet layout. The inflate methods create the tree and pass
 * it to bind, which looks up each child in a fixed order and fails on the first one that is
 * missing. The nested binding is created inside bind, so it exists only when the lookup chain
 * reaches it.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDHeaderView;

import com.seltafen.fitness.R;

public final class FragmentBookSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final FDButton btConfirm;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds a LayoutNoInternetConnectionBinding rather than a view, so its children are reached
   * through this nested object.
   */
  @NonNull
  public final LayoutNoInternetConnectionBinding noInternetLayout;

  @NonNull
  public final RecyclerView rvSlots;

  @NonNull
  public final AppCompatTextView tvNoDataTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewHorizontalBottom;

  private FragmentBookSessionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomView, @NonNull FDButton btConfirm, @NonNull LinearLayout container, @NonNull FDHeaderView fdHeader, @NonNull LinearLayout innerContainer, @NonNull ProgressBar loader, @NonNull LayoutNoInternetConnectionBinding noInternetLayout, @NonNull RecyclerView rvSlots, @NonNull AppCompatTextView tvNoDataTitle, @NonNull View viewHorizontalBottom) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btConfirm = btConfirm;
    this.container = container;
    this.fdHeader = fdHeader;
    this.innerContainer = innerContainer;
    this.loader = loader;
    this.noInternetLayout = noInternetLayout;
    this.rvSlots = rvSlots;
    this.tvNoDataTitle = tvNoDataTitle;
    this.viewHorizontalBottom = viewHorizontalBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but false for attaching, which makes it return
    // the inflated root. The manual addView afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_book_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookSessionBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order the fields are declared; the ID of whichever lookup fails
    // first stays in id for the message below.
    missingId: {
      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btConfirm;
      FDButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.innerContainer;
      LinearLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      // The included layout is looked up as a plain View because it is wrapped into its own
      // binding right after the null check.
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so this call is never handed null; if it
      // throws, the lookups for rvSlots and the later views never run.
      LayoutNoInternetConnectionBinding binding_noInternetLayout = LayoutNoInternetConnectionBinding.bind(noInternetLayout);

      id = R.id.rvSlots;
      RecyclerView rvSlots = ViewBindings.findChildViewById(rootView, id);
      if (rvSlots == null) {
        break missingId;
      }

      id = R.id.tvNoDataTitle;
      AppCompatTextView tvNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      id = R.id.viewHorizontalBottom;
      View viewHorizontalBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalBottom == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw included view, which is why that
      // field's type differs from the other children.
      return new FragmentBookSessionBinding((LinearLayout) rootView, bottomView, btConfirm, container, fdHeader, innerContainer, loader, binding_noInternetLayout, rvSlots, tvNoDataTitle, viewHorizontalBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
