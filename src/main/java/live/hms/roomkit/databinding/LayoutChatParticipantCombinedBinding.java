/*
 * Keeps typed references to the four views of the layout_chat_participant_combined layout under a
 * CoordinatorLayout root, among them a ViewPager2 and a TabLayout. inflate builds the tree and
 * calls bind, which looks up each view by id and throws on the first absent one. The private
 * constructor therefore only ever receives non-null views. Nothing here connects the pager to the
 * tabs; callers hold both references.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import live.hms.roomkit.R;

public final class LayoutChatParticipantCombinedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout backingLinearLayout;

  @NonNull
  public final AppCompatImageButton closeCombinedTabButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private LayoutChatParticipantCombinedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout backingLinearLayout,
      @NonNull AppCompatImageButton closeCombinedTabButton, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backingLinearLayout = backingLinearLayout;
    this.closeCombinedTabButton = closeCombinedTabButton;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatParticipantCombinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatParticipantCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater creates LayoutParams of the parent's type for the
    // CoordinatorLayout root. Attaching is deferred to addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_chat_participant_combined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatParticipantCombinedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backingLinearLayout;
      LinearLayout backingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (backingLinearLayout == null) {
        break missingId;
      }

      id = R.id.closeCombinedTabButton;
      // The field is typed as AppCompatImageButton, so the view with this id must be that class or
      // a subclass; otherwise the assignment throws ClassCastException.
      AppCompatImageButton closeCombinedTabButton = ViewBindings.findChildViewById(rootView, id);
      if (closeCombinedTabButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, after all four lookups. If the root is
      // another type, the lookups still run first and then the cast fails.
      return new LayoutChatParticipantCombinedBinding((CoordinatorLayout) rootView,
          backingLinearLayout, closeCombinedTabButton, pager, tabLayout);
    }
    // With only tab_layout absent, id still holds R.id.tab_layout, so the message ends in
    // :id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
