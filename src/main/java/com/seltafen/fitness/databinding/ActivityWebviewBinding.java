/*
 * Binds activity_webview: a ConstraintLayout root holding a required FDHeaderView, ProgressBar and
 * WebView. inflate builds the tree detached, attaches it only on request, and hands it to bind.
 * bind resolves fdHeader, pbProgress and webview in that order and returns a binding only when all
 * three exist. The first absent id is reported by name in a NullPointerException.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDHeaderView;

/**
 * Binding for R.layout.activity_webview.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDHeaderView fdHeader;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * The WebView is only located here. Its settings, clients and page loading are left to whoever
   * holds the binding.
   */
  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull FDHeaderView fdHeader, @NonNull ProgressBar pbProgress, @NonNull WebView webview) {
    this.rootView = rootView;
    this.fdHeader = fdHeader;
    this.pbProgress = pbProgress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which the cast in bind needs.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fdHeader;
      FDHeaderView fdHeader = ViewBindings.findChildViewById(rootView, id);
      if (fdHeader == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.webview;
      // This is the last lookup. If fdHeader and pbProgress exist but webview does not, id stays
      // R.id.webview and the message names it.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((ConstraintLayout) rootView, fdHeader, pbProgress, webview);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
