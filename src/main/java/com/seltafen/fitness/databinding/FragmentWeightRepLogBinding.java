/*
 * Inflates fragment_weight_rep_log, or binds a root that already exists, and gathers thirty
 * descendant views into final fields. Most come in parallel sets for two trackers: each has two
 * LoopView digit fields, a picker container, a keyboard container, an AppCompatEditText, a
 * TwoPartEditText, and suffix and notation labels. Set-count labels, separators, and skip, close
 * and keyboard controls make up the rest. bind requires every one of them, so both input styles
 * must exist in the layout at once, and choosing which one shows is left to callers. A missing
 * view stops bind at the first gap in lookup order, and bind then throws a NullPointerException
 * naming that id.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltafen.fitness.R;
import com.seltafen.fitness.ui.views.loopview.LoopView;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.TwoPartEditText;

/**
 * Typed view references for fragment_weight_rep_log: set and exercise labels, the two trackers as pickers and as text fields, and the skip and close controls.
 */
public final class FragmentWeightRepLogBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view passed to bind, cast to ConstraintLayout, and it is a
   * different view from the loggingParent descendant of the same class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two text inputs per tracker. etTracker1st and twoPartEtTracker1st are both bound, and
   * nothing here decides which one is in use.
   */
  @NonNull
  public final AppCompatEditText etTracker1st;

  @NonNull
  public final AppCompatEditText etTracker2nd;

  @NonNull
  public final AppCompatTextView exerciseName;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Each container field has the layout's actual class: logKeyboardContainer is a LinearLayout,
   * while logSpinnerContainer and loggingParent are ConstraintLayouts, and bind casts each one to
   * match.
   */
  @NonNull
  public final LinearLayout logKeyboardContainer;

  @NonNull
  public final ConstraintLayout logSpinnerContainer;

  /**
   * Found by findChildViewById, which searches the root's descendants, so this id never resolves
   * to the root itself.
   */
  @NonNull
  public final ConstraintLayout loggingParent;

  /**
   * The four LoopViews are named by tracker (1st, 2nd) and digit position (0th, 1st); the binding
   * sets no digit order or value range on them.
   */
  @NonNull
  public final LoopView lvTracker1stDigit0th;

  @NonNull
  public final LoopView lvTracker1stDigit1st;

  @NonNull
  public final LoopView lvTracker2ndDigit0th;

  @NonNull
  public final LoopView lvTracker2ndDigit1st;

  /**
   * openKeyboardIv and skip are FDButton instances, while ivClose is a plain AppCompatImageView;
   * code that works with them must use each field's own type.
   */
  @NonNull
  public final FDButton openKeyboardIv;

  @NonNull
  public final FDButton skip;

  @NonNull
  public final LinearLayout skipContainer;

  /**
   * space4 is a Space with no content, yet bind still requires it, so removing it from the layout
   * makes every bind call fail.
   */
  @NonNull
  public final Space space4;

  @NonNull
  public final LinearLayout tracker1stKeyboardContainer;

  @NonNull
  public final LinearLayout tracker1stPickerContainer;

  @NonNull
  public final LinearLayout tracker2ndKeyboardContainer;

  @NonNull
  public final LinearLayout tracker2ndPickerContainer;

  /**
   * The separator and set-count labels are plain AppCompatTextView fields, and the binding
   * supplies no text for them.
   */
  @NonNull
  public final AppCompatTextView tvSeparatorPrimary;

  @NonNull
  public final AppCompatTextView tvSeparatorSecondary;

  @NonNull
  public final AppCompatTextView tvSetCountPrefix;

  @NonNull
  public final AppCompatTextView tvSetCountSuffix;

  @NonNull
  public final AppCompatTextView tvSetText;

  @NonNull
  public final AppCompatTextView tvTracker1stEtSuffix;

  @NonNull
  public final AppCompatTextView tvTracker1stNotation;

  @NonNull
  public final AppCompatTextView tvTracker2ndEtSuffix;

  @NonNull
  public final AppCompatTextView tvTracker2ndNotation;

  /**
   * TwoPartEditText comes from com.seltafen.fitness.views; bind only checks that a view with this
   * id exists and casts it.
   */
  @NonNull
  public final TwoPartEditText twoPartEtTracker1st;

  @NonNull
  public final TwoPartEditText twoPartEtTracker2nd;

  /**
   * Private, and it takes thirty-one parameters in field order; bind is its only caller. A new
   * view has to be added to the fields, to this constructor and to bind together, with the
   * argument order kept aligned.
   */
  private FragmentWeightRepLogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etTracker1st, @NonNull AppCompatEditText etTracker2nd, @NonNull AppCompatTextView exerciseName, @NonNull AppCompatImageView ivClose, @NonNull LinearLayout logKeyboardContainer, @NonNull ConstraintLayout logSpinnerContainer, @NonNull ConstraintLayout loggingParent, @NonNull LoopView lvTracker1stDigit0th, @NonNull LoopView lvTracker1stDigit1st, @NonNull LoopView lvTracker2ndDigit0th, @NonNull LoopView lvTracker2ndDigit1st, @NonNull FDButton openKeyboardIv, @NonNull FDButton skip, @NonNull LinearLayout skipContainer, @NonNull Space space4, @NonNull LinearLayout tracker1stKeyboardContainer, @NonNull LinearLayout tracker1stPickerContainer, @NonNull LinearLayout tracker2ndKeyboardContainer, @NonNull LinearLayout tracker2ndPickerContainer, @NonNull AppCompatTextView tvSeparatorPrimary, @NonNull AppCompatTextView tvSeparatorSecondary, @NonNull AppCompatTextView tvSetCountPrefix, @NonNull AppCompatTextView tvSetCountSuffix, @NonNull AppCompatTextView tvSetText, @NonNull AppCompatTextView tvTracker1stEtSuffix, @NonNull AppCompatTextView tvTracker1stNotation, @NonNull AppCompatTextView tvTracker2ndEtSuffix, @NonNull AppCompatTextView tvTracker2ndNotation, @NonNull TwoPartEditText twoPartEtTracker1st, @NonNull TwoPartEditText twoPartEtTracker2nd) {
    this.rootView = rootView;
    this.etTracker1st = etTracker1st;
    this.etTracker2nd = etTracker2nd;
    this.exerciseName = exerciseName;
    this.ivClose = ivClose;
    this.logKeyboardContainer = logKeyboardContainer;
    this.logSpinnerContainer = logSpinnerContainer;
    this.loggingParent = loggingParent;
    this.lvTracker1stDigit0th = lvTracker1stDigit0th;
    this.lvTracker1stDigit1st = lvTracker1stDigit1st;
    this.lvTracker2ndDigit0th = lvTracker2ndDigit0th;
    this.lvTracker2ndDigit1st = lvTracker2ndDigit1st;
    this.openKeyboardIv = openKeyboardIv;
    this.skip = skip;
    this.skipContainer = skipContainer;
    this.space4 = space4;
    this.tracker1stKeyboardContainer = tracker1stKeyboardContainer;
    this.tracker1stPickerContainer = tracker1stPickerContainer;
    this.tracker2ndKeyboardContainer = tracker2ndKeyboardContainer;
    this.tracker2ndPickerContainer = tracker2ndPickerContainer;
    this.tvSeparatorPrimary = tvSeparatorPrimary;
    this.tvSeparatorSecondary = tvSeparatorSecondary;
    this.tvSetCountPrefix = tvSetCountPrefix;
    this.tvSetCountSuffix = tvSetCountSuffix;
    this.tvSetText = tvSetText;
    this.tvTracker1stEtSuffix = tvTracker1stEtSuffix;
    this.tvTracker1stNotation = tvTracker1stNotation;
    this.tvTracker2ndEtSuffix = tvTracker2ndEtSuffix;
    this.tvTracker2ndNotation = tvTracker2ndNotation;
    this.twoPartEtTracker1st = twoPartEtTracker1st;
    this.twoPartEtTracker2nd = twoPartEtTracker2nd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightRepLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightRepLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root rather than parent, so bind receives
    // the layout's own top view. addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_weight_rep_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightRepLogBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the thirty lookups, so on failure it holds exactly the id
    // that came back null.
    int id;
    missingId: {
      // Lookups run in the ASCII order of the field names, with uppercase before lowercase, not in
      // screen order. If etTracker2nd and skip were both missing, the error would name
      // etTracker2nd because it is searched first.
      id = R.id.etTracker1st;
      AppCompatEditText etTracker1st = ViewBindings.findChildViewById(rootView, id);
      if (etTracker1st == null) {
        break missingId;
      }

      id = R.id.etTracker2nd;
      AppCompatEditText etTracker2nd = ViewBindings.findChildViewById(rootView, id);
      if (etTracker2nd == null) {
        break missingId;
      }

      id = R.id.exerciseName;
      AppCompatTextView exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.logKeyboardContainer;
      LinearLayout logKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (logKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.logSpinnerContainer;
      ConstraintLayout logSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (logSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.loggingParent;
      ConstraintLayout loggingParent = ViewBindings.findChildViewById(rootView, id);
      if (loggingParent == null) {
        break missingId;
      }

      // A layout that offers only one picker digit for a tracker must still contain both digit
      // LoopViews, since all four are required here.
      id = R.id.lvTracker1stDigit0th;
      LoopView lvTracker1stDigit0th = ViewBindings.findChildViewById(rootView, id);
      if (lvTracker1stDigit0th == null) {
        break missingId;
      }

      id = R.id.lvTracker1stDigit1st;
      LoopView lvTracker1stDigit1st = ViewBindings.findChildViewById(rootView, id);
      if (lvTracker1stDigit1st == null) {
        break missingId;
      }

      id = R.id.lvTracker2ndDigit0th;
      LoopView lvTracker2ndDigit0th = ViewBindings.findChildViewById(rootView, id);
      if (lvTracker2ndDigit0th == null) {
        break missingId;
      }

      id = R.id.lvTracker2ndDigit1st;
      LoopView lvTracker2ndDigit1st = ViewBindings.findChildViewById(rootView, id);
      if (lvTracker2ndDigit1st == null) {
        break missingId;
      }

      id = R.id.openKeyboardIv;
      FDButton openKeyboardIv = ViewBindings.findChildViewById(rootView, id);
      if (openKeyboardIv == null) {
        break missingId;
      }

      id = R.id.skip;
      FDButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.skipContainer;
      LinearLayout skipContainer = ViewBindings.findChildViewById(rootView, id);
      if (skipContainer == null) {
        break missingId;
      }

      id = R.id.space4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.tracker1stKeyboardContainer;
      LinearLayout tracker1stKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (tracker1stKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.tracker1stPickerContainer;
      LinearLayout tracker1stPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tracker1stPickerContainer == null) {
        break missingId;
      }

      id = R.id.tracker2ndKeyboardContainer;
      LinearLayout tracker2ndKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (tracker2ndKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.tracker2ndPickerContainer;
      LinearLayout tracker2ndPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tracker2ndPickerContainer == null) {
        break missingId;
      }

      id = R.id.tvSeparatorPrimary;
      AppCompatTextView tvSeparatorPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparatorPrimary == null) {
        break missingId;
      }

      id = R.id.tvSeparatorSecondary;
      AppCompatTextView tvSeparatorSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparatorSecondary == null) {
        break missingId;
      }

      id = R.id.tvSetCountPrefix;
      AppCompatTextView tvSetCountPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvSetCountPrefix == null) {
        break missingId;
      }

      id = R.id.tvSetCountSuffix;
      AppCompatTextView tvSetCountSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSetCountSuffix == null) {
        break missingId;
      }

      id = R.id.tvSetText;
      AppCompatTextView tvSetText = ViewBindings.findChildViewById(rootView, id);
      if (tvSetText == null) {
        break missingId;
      }

      id = R.id.tvTracker1stEtSuffix;
      AppCompatTextView tvTracker1stEtSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvTracker1stEtSuffix == null) {
        break missingId;
      }

      id = R.id.tvTracker1stNotation;
      AppCompatTextView tvTracker1stNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvTracker1stNotation == null) {
        break missingId;
      }

      id = R.id.tvTracker2ndEtSuffix;
      AppCompatTextView tvTracker2ndEtSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvTracker2ndEtSuffix == null) {
        break missingId;
      }

      id = R.id.tvTracker2ndNotation;
      AppCompatTextView tvTracker2ndNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvTracker2ndNotation == null) {
        break missingId;
      }

      // The two TwoPartEditText lookups come last, so a layout missing only twoPartEtTracker1st
      // passes twenty-eight lookups before it fails.
      id = R.id.twoPartEtTracker1st;
      TwoPartEditText twoPartEtTracker1st = ViewBindings.findChildViewById(rootView, id);
      if (twoPartEtTracker1st == null) {
        break missingId;
      }

      id = R.id.twoPartEtTracker2nd;
      TwoPartEditText twoPartEtTracker2nd = ViewBindings.findChildViewById(rootView, id);
      if (twoPartEtTracker2nd == null) {
        break missingId;
      }

      // The cast happens only after all thirty lookups succeed. A wrong root type therefore shows
      // up as a ClassCastException and not as a missing-view message.
      return new FragmentWeightRepLogBinding((ConstraintLayout) rootView, etTracker1st, etTracker2nd, exerciseName, ivClose, logKeyboardContainer, logSpinnerContainer, loggingParent, lvTracker1stDigit0th, lvTracker1stDigit1st, lvTracker2ndDigit0th, lvTracker2ndDigit1st, openKeyboardIv, skip, skipContainer, space4, tracker1stKeyboardContainer, tracker1stPickerContainer, tracker2ndKeyboardContainer, tracker2ndPickerContainer, tvSeparatorPrimary, tvSeparatorSecondary, tvSetCountPrefix, tvSetCountSuffix, tvSetText, tvTracker1stEtSuffix, tvTracker1stNotation, tvTracker2ndEtSuffix, tvTracker2ndNotation, twoPartEtTracker1st, twoPartEtTracker2nd);
    }
    // getResourceName returns package:id/entry, so the message for a missing skip view ends in
    // id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
