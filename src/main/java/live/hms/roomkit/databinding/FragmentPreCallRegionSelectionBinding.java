/*
 * Binds the five required child views of the fragment_pre_call_region_selection layout, among them
 * a ChipGroup, to typed final fields. inflate expands the layout without attaching it, adds it to
 * the parent only on request, and passes it to bind. bind looks up each id in turn and builds the
 * binding only when none is missing.
 */
package live.hms.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import live.hms.roomkit.R;

public final class FragmentPreCallRegionSelectionBinding implements ViewBinding {
  /**
   * No public field holds the layout root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ChipGroup regionChipGroup;

  @NonNull
  public final TextView selectRegionTv;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentPreCallRegionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueButton, @NonNull TextView descriptionTv, @NonNull TextView nameTv,
      @NonNull ChipGroup regionChipGroup, @NonNull TextView selectRegionTv) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.descriptionTv = descriptionTv;
    this.nameTv = nameTv;
    this.regionChipGroup = regionChipGroup;
    this.selectRegionTv = selectRegionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreCallRegionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreCallRegionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params here. Attaching by hand
    // below keeps the layout root, not the parent, as the view given to bind.
    View root = inflater.inflate(R.layout.fragment_pre_call_region_selection, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ConstraintLayout cast runs only after all five lookups succeed, so a missing child is
   * reported before a wrong root type would raise ClassCastException.
   */
  @NonNull
  public static FragmentPreCallRegionSelectionBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in field-name order, and the first null exits with its id kept. For example, if
    // description_tv and region_chip_group are both missing, the message names only
    // description_tv.
    missingId: {
      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.region_chip_group;
      ChipGroup regionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (regionChipGroup == null) {
        break missingId;
      }

      id = R.id.select_region_tv;
      TextView selectRegionTv = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionTv == null) {
        break missingId;
      }

      return new FragmentPreCallRegionSelectionBinding((ConstraintLayout) rootView, continueButton,
          descriptionTv, nameTv, regionChipGroup, selectRegionTv);
    }
    // Turns the id into its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
