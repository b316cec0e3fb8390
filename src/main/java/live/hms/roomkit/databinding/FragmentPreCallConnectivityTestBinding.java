/*
 * Binds the pre-call connectivity test screen. Its root is a ScrollView holding a card, dividers,
 * headers and sub-headers for the connecting and failed states, a list, and constraint Groups for
 * loading, success and failure. inflate creates the layout and passes its root to bind, which
 * resolves the required children in a fixed order and throws naming the first absent one, so a
 * returned binding never has a null field. Setting one Group's visibility changes every view that
 * group references. The root field and getRoot return the same ScrollView.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import live.hms.roomkit.R;

public final class FragmentPreCallConnectivityTestBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot; it is also exposed through the public root field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final LinearLayout connectingLayout;

  /**
   * The RecyclerView bound from R.id.connectivty_list; it is only located here, with no adapter or
   * layout manager set.
   */
  @NonNull
  public final RecyclerView connectivtyList;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final LinearLayout failedLayout;

  @NonNull
  public final TextView headerConnection;

  @NonNull
  public final TextView headerConnectionFailed;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextView subHeaderConnection;

  @NonNull
  public final TextView subHeaderConnectionFailed;

  @NonNull
  public final TextView testTitleTv;

  /**
   * Groups are looked up like any view, so each group id must exist in the layout or bind throws.
   */
  @NonNull
  public final Group uiFailedGroup;

  @NonNull
  public final Group uiLoadingGroup;

  @NonNull
  public final Group uiSuccessGroup;

  @NonNull
  public final TextView yesButton;

  private FragmentPreCallConnectivityTestBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView cardContainer, @NonNull LinearLayout connectingLayout,
      @NonNull RecyclerView connectivtyList, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull LinearLayout failedLayout, @NonNull TextView headerConnection,
      @NonNull TextView headerConnectionFailed, @NonNull TextView nameTv,
      @NonNull TextView noButton, @NonNull ScrollView root,
      @NonNull TextView subHeaderConnection, @NonNull TextView subHeaderConnectionFailed,
      @NonNull TextView testTitleTv, @NonNull Group uiFailedGroup, @NonNull Group uiLoadingGroup,
      @NonNull Group uiSuccessGroup, @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.connectingLayout = connectingLayout;
    this.connectivtyList = connectivtyList;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.failedLayout = failedLayout;
    this.headerConnection = headerConnection;
    this.headerConnectionFailed = headerConnectionFailed;
    this.nameTv = nameTv;
    this.noButton = noButton;
    this.root = root;
    this.subHeaderConnection = subHeaderConnection;
    this.subHeaderConnectionFailed = subHeaderConnectionFailed;
    this.testTitleTv = testTitleTv;
    this.uiFailedGroup = uiFailedGroup;
    this.uiLoadingGroup = uiLoadingGroup;
    this.uiSuccessGroup = uiSuccessGroup;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreCallConnectivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreCallConnectivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the inflater only borrows the
    // parent's layout params; the addView below does the attaching, which keeps the inflated root
    // as the value passed to bind.
    View root = inflater.inflate(R.layout.fragment_pre_call_connectivity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreCallConnectivityTestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Leaving the block by break goes straight to the throw with id still set to the last
    // attempted lookup; for example, a missing ui_success_group leaves id equal to
    // R.id.ui_success_group, and the views already found are discarded.
    missingId: {
      id = R.id.card_container;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.connecting_layout;
      LinearLayout connectingLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectingLayout == null) {
        break missingId;
      }

      id = R.id.connectivty_list;
      RecyclerView connectivtyList = ViewBindings.findChildViewById(rootView, id);
      if (connectivtyList == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.failed_layout;
      LinearLayout failedLayout = ViewBindings.findChildViewById(rootView, id);
      if (failedLayout == null) {
        break missingId;
      }

      id = R.id.header_connection;
      TextView headerConnection = ViewBindings.findChildViewById(rootView, id);
      if (headerConnection == null) {
        break missingId;
      }

      id = R.id.header_connection_failed;
      TextView headerConnectionFailed = ViewBindings.findChildViewById(rootView, id);
      if (headerConnectionFailed == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.no_button;
      TextView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it has no null check; a root that is not a
      // ScrollView throws ClassCastException here, before the remaining children are checked.
      ScrollView root = (ScrollView) rootView;

      id = R.id.sub_header_connection;
      TextView subHeaderConnection = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderConnection == null) {
        break missingId;
      }

      id = R.id.sub_header_connection_failed;
      TextView subHeaderConnectionFailed = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderConnectionFailed == null) {
        break missingId;
      }

      id = R.id.test_title_tv;
      TextView testTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (testTitleTv == null) {
        break missingId;
      }

      // The three state groups are checked in the order failed, loading, success; only the first
      // absent one is reported.
      id = R.id.ui_failed_group;
      Group uiFailedGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiFailedGroup == null) {
        break missingId;
      }

      id = R.id.ui_loading_group;
      Group uiLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiLoadingGroup == null) {
        break missingId;
      }

      id = R.id.ui_success_group;
      Group uiSuccessGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiSuccessGroup == null) {
        break missingId;
      }

      id = R.id.yes_button;
      TextView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The second ScrollView argument is the same root cast again, and it fills the root field.
      return new FragmentPreCallConnectivityTestBinding((ScrollView) rootView, cardContainer,
          connectingLayout, connectivtyList, dividerBottom, dividerTop, failedLayout,
          headerConnection, headerConnectionFailed, nameTv, noButton, root, subHeaderConnection,
          subHeaderConnectionFailed, testTitleTv, uiFailedGroup, uiLoadingGroup, uiSuccessGroup,
          yesButton);
    }
    // The id is turned into its package:type/entry name, so the NullPointerException message reads
    // as the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
