/*
 * Wraps the role-based chat selector sheet: a FrameLayout root with a search card and input, a
 * title, a close image, a divider view, an empty-state text and a RecyclerView of options. bind
 * checks seven children by id in a fixed order, takes the root itself as rootLayout, and builds
 * the binding only if every lookup succeeds. Any missing child ends bind with a
 * NullPointerException naming that child's resource id.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class LayoutRoleBasedChatBottomSheetSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View border5;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final MaterialCardView containerSearch;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView optionsGrid;

  /**
   * Refers to the same FrameLayout object as rootView, exposed under a separate public name.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final EditText textInputSearch;

  @NonNull
  public final TextView title;

  private LayoutRoleBasedChatBottomSheetSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull View border5, @NonNull ImageView closeBtn,
      @NonNull MaterialCardView containerSearch, @NonNull TextView emptyView,
      @NonNull RecyclerView optionsGrid, @NonNull FrameLayout rootLayout,
      @NonNull EditText textInputSearch, @NonNull TextView title) {
    this.rootView = rootView;
    this.border5 = border5;
    this.closeBtn = closeBtn;
    this.containerSearch = containerSearch;
    this.emptyView = emptyView;
    this.optionsGrid = optionsGrid;
    this.rootLayout = rootLayout;
    this.textInputSearch = textInputSearch;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoleBasedChatBottomSheetSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoleBasedChatBottomSheetSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step taken below when
    // requested.
    View root = inflater.inflate(R.layout.layout_role_based_chat_bottom_sheet_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoleBasedChatBottomSheetSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run in field order, and the first one to come back null leaves this block with
    // id set to its id.
    missingId: {
      id = R.id.border5;
      View border5 = ViewBindings.findChildViewById(rootView, id);
      if (border5 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.container_search;
      MaterialCardView containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.options_grid;
      RecyclerView optionsGrid = ViewBindings.findChildViewById(rootView, id);
      if (optionsGrid == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so it is taken by a cast rather than a child lookup
      // and can never be reported missing.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // id is reassigned only before real lookups; since the rootLayout step skips it, a failure
      // here still reports text_input_search, not a stale id.
      id = R.id.text_input_search;
      EditText textInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast twice, once into rootLayout and once here, and both yield the same
      // object; a non-FrameLayout root fails at the earlier cast.
      return new LayoutRoleBasedChatBottomSheetSelectorBinding((FrameLayout) rootView, border5,
          closeBtn, containerSearch, emptyView, optionsGrid, rootLayout, textInputSearch, title);
    }
    // Reached only through a break, so id names the missing child and never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
