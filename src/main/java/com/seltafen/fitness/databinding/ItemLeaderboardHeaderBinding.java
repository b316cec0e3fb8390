/*
 * Wraps the item_leaderboard_header layout with typed references to two separators, two Guidelines
 * and three text views inside a ConstraintLayout root. The root itself is also exposed as
 * layoutParent. inflate funnels into bind, which resolves the children in field order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class ItemLeaderboardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSeparator;

  /**
   * Guideline is a ConstraintLayout helper view, found by id like any other child.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvType;

  private ItemLeaderboardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
      @NonNull ConstraintLayout layoutParent, @NonNull View topSeparator,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvRank,
      @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.layoutParent = layoutParent;
    this.topSeparator = topSeparator;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeaderboardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeaderboardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only contributes layout params; attaching is a separate addView
    // call, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_leaderboard_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeaderboardHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup writes id first, so after a break id identifies the view that came back null
    // and later lookups never run.
    missingId: {
      id = R.id.bottomSeparator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.guideEnd;
      Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guideStart;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      // No lookup here: the root is the layoutParent, and id keeps R.id.guideStart, which cannot
      // be reported since guideStart was already found.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvType;
      // Lookups are typed by assignment, so a wrong-class view under an id throws
      // ClassCastException rather than reaching these null checks.
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // rootView and layoutParent receive the same root object.
      return new ItemLeaderboardHeaderBinding((ConstraintLayout) rootView, bottomSeparator,
          guideEnd, guideStart, layoutParent, topSeparator, tvName, tvRank, tvType);
    }
    // Example: a layout without tvRank leaves id at R.id.tvRank, so the message carries that
    // resource name and tvType is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
