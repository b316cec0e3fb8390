/*
 * Binds the live session list screen: a back button, a title, a sessions list and an empty-state
 * text under a LinearLayout root. The inflate methods produce the tree and defer to bind. bind
 * finds each child in order and constructs the binding only when all four exist, so the list and
 * the empty text can both be addressed without null checks.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.views.FDButton;

import com.seltafen.fitness.R;

public final class FragmentLiveSessionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDButton ivBack;

  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final AppCompatTextView tvEmpty;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so only bind creates instances, and only after all four lookups returned views.
   */
  private FragmentLiveSessionListBinding(@NonNull LinearLayout rootView, @NonNull FDButton ivBack, @NonNull RecyclerView rvSessions, @NonNull AppCompatTextView tvEmpty, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvSessions = rvSessions;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters only during inflation. Attaching, when asked for, happens
   * through addView before bind, so parent must then be non-null.
   */
  @NonNull
  public static FragmentLiveSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveSessionListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go ivBack, rvSessions, tvEmpty, tvTitle, setting id before each one. The first null
    // leaves id on that view and skips the rest. For example, a layout lacking tvEmpty fails on it
    // even though tvTitle exists.
    missingId: {
      id = R.id.ivBack;
      FDButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fixes the root type to LinearLayout. A layout with another top-level view class
      // fails here rather than on a lookup.
      return new FragmentLiveSessionListBinding((LinearLayout) rootView, ivBack, rvSessions, tvEmpty, tvTitle);
    }
    // Only failed lookups reach here; the missing view's resource name is reported in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
