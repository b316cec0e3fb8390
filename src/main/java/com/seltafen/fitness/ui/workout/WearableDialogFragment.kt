/*
 * Shows a bottom sheet before a workout starts or stops. It tells the user which fitness tracker
 * will be used, or asks them to connect one, and reports their choice back to the host.
 * newInstance packs the tracker and a start/stop flag into the arguments, and onAttach finds the
 * host listener. onViewCreated reads the arguments and hands off to exactly one setup method,
 * which fills the image, the title, the description pieces and up to two buttons. Every button
 * click calls one OnInteractionListener method and then dismisses the sheet. The setup methods
 * share the listener, the injected preferences and the binding, and each returns silently when the
 * binding is null.
 */
package com.seltafen.fitness.ui.workout

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.LayoutWearableDialogBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setReplaceableContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FitnessTracker
import org.koin.android.ext.android.inject

/**
 * Bottom sheet bound to LayoutWearableDialogBinding. All content is built in onViewCreated from
 * the arguments, so those arguments must be set before the view is created, which newInstance
 * does.
 */
class WearableDialogFragment : BaseBottomSheetFragment<LayoutWearableDialogBinding>() {

    /**
     * Injected lazily through Koin on first access. It is read for the Google Fit and Fitbit
     * enabled flags and written to increment woWearableDialogCounter on the start-without-tracking
     * paths.
     */
    private val appPreference: AppPreference by inject()

    /**
     * Public so a caller may assign it directly, but onAttach replaces it whenever the activity
     * implements the interface. When it is null, clicks still dismiss the sheet but notify nobody.
     */
    var interactionListener: OnInteractionListener? = null

    companion object {

        /**
         * Argument keys written by newInstance and read in onViewCreated. A fragment built without
         * newInstance has no arguments, so it gets a null tracker and shows a no-tracker layout.
         */
        const val KEY_ACTIVE_TRACKER = "active_tracker"
        const val KEY_WORKOUT_STATE = "workout_state" //starting or stopping

        /**
         * Use this factory instead of the constructor so the tracker and flag travel in the
         * arguments bundle, which is kept across fragment recreation. A null tracker is stored
         * as-is and later routes to a no-tracker layout. isWorkoutStarting defaults to true, so
         * callers pass false only for the stop flow.
         */
        fun newInstance(
            tracker: FitnessTracker?,
            isWorkoutStarting: Boolean = true
        ): WearableDialogFragment {
            val fragment = WearableDialogFragment()
            val args = Bundle()
            args.putSerializable(KEY_ACTIVE_TRACKER, tracker)
            args.putBoolean(KEY_WORKOUT_STATE, isWorkoutStarting)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, for the custom bottom sheet theme
        // to take effect.
        setStyle(STYLE_NORMAL, com.seltafen.fitness.R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Inflated without attaching to the container, as fragment views require.
     */
    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): LayoutWearableDialogBinding {
        return LayoutWearableDialogBinding.inflate(inflater, container, false)
    }

    /**
     * The activity takes priority over the parent fragment. If the activity implements the
     * interface, it replaces any listener already assigned. The parent fragment is used only when
     * nothing is set by then, so a listener assigned before attach survives only when the activity
     * is not a listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is OnInteractionListener) {
            interactionListener = activity as OnInteractionListener
        }
        if (interactionListener == null && parentFragment is OnInteractionListener) {
            interactionListener = parentFragment as OnInteractionListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast turns a missing or non-FitnessTracker value into null, which sends control
        // to the else branch below.
        val activeTracker: FitnessTracker? =
            arguments?.getSerializable(KEY_ACTIVE_TRACKER) as? FitnessTracker
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when there are no arguments at all. A bundle that lacks this key yields false, the
        // stopping state.
        val isWorkoutStarting: Boolean = arguments?.getBoolean(KEY_WORKOUT_STATE) ?: true
        // Returns before any styling if the binding is already gone, so no setup method runs
        // against a destroyed view.
        val binding = _binding ?: return

        binding.cardView.setCardBackgroundColor(Colors.bg.popup)
        // The small shadow's corner size is converted with dpToPixels and widened to Float, the
        // type the card radius takes.
        binding.cardView.radius = Shadows.small.corner.dpToPixels().toFloat()

        // Health Connect and Fitbit each have one layout. The Google Fit branch and the no-tracker
        // branch each split on the trainer's Genius Watch flag, giving six setup paths in total.
        // Only the tracker-specific paths use isWorkoutStarting; both no-tracker layouts ignore
        // it.
        when (activeTracker) {
            FitnessTracker.HEALTH_CONNECT -> {
                setupHealthConnectView(isWorkoutStarting)
            }

            FitnessTracker.FITBIT -> {
                setupFitbitView(isWorkoutStarting)
            }
            FitnessTracker.GOOGLE_FIT -> {
                // A null trainer makes the comparison false, so without a trainer the plain Google
                // Fit layout is used.
                if (TrainerRepository.trainer?.isGeniusWatchEnabled() == true) {
                    setupGeniusWatchView(isWorkoutStarting)
                } else {
                    setupGoogleFitView(isWorkoutStarting)
                }
            }
            else -> {
                // Same check as in the Google Fit branch. Without a trainer, the generic connect
                // prompt is shown.
                if (TrainerRepository.trainer?.isGeniusWatchEnabled() == true) {
                    setupGeniusNoTrackerView()
                } else {
                    setupNoTrackerView()
                }
            }
        }


    }

    /**
     * Prompt for a user with no active tracker. The description lists the trackers enabled in
     * preferences, or falls back to a general message when none are enabled. The two buttons offer
     * connect or start without tracking.
     */
    private fun setupNoTrackerView() {
        val binding = _binding ?: return
        // Both buttons are passed to Visibility with true, because this layout gives each of them
        // a title and a click handler below.
        Visibility(true, binding.cta1, binding.cta2)


        // Joins the names of the enabled trackers, using ":" as a placeholder separator that is
        // swapped for the localized "or" word later. With both enabled, the builder holds
        // "<googleFit> : <fitbit>". With only Fitbit, it holds " <fitbit>" with a leading space.
        // With neither, it stays empty.
        val text = StringBuilder()
        if (appPreference.isGoogleFitEnabled) {
            text.append(getString(R.string.googleFit))
        }
        if (appPreference.isFitbitEnabled) {
            if (text.isNotEmpty()) {
                text.append(" :")
            }
            text.append(" " + getString(R.string.fitbit))
        }

        binding.ivWearable.setImageResource(R.drawable.no_wearable_image)
        binding.titleText.setReplaceableContent(
            TextContent(
                keyToString(
                    requireContext(),
                    "connectWearablePopupTitle",
                    R.string.connectWearablePopupTitle
                ),
                Appearance.sheet.title, Colors.fg.primary
            )
        )

        val entryContents = mutableListOf<TextContent>()
        // The two-entry form (a plain description plus the tracker names in heavy text) is used
        // only when at least one tracker is enabled. Otherwise, a single general description takes
        // the place of both entries.
        if (text.isNotEmpty()) {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "connectWearablePopupDescription",
                        R.string.connectWearablePopupDescription
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )

            // replace swaps every ":" in the joined string for orText, not only the separator. For
            // example, "<googleFit> : <fitbit>" becomes "<googleFit> <orText> <fitbit>".
            entryContents.add(
                TextContent(
                    text.toString().replace(":", resources.getString(R.string.orText)),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        } else {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "connectWearablePopupDescriptionGeneral",
                        R.string.connectWearablePopupDescriptionGeneral
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
        }

        // Spreads the entries as varargs in list order, so the order of the add calls above
        // decides the order of the pieces.
        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())
        binding.cta1.setTitle(
            keyToString(
                requireContext(),
                "connect",
                R.string.connect
            )
        )
        binding.cta2.setTitle(
            keyToString(
                requireContext(),
                "startWithoutTrackingButton",
                R.string.startWithoutTrackingButton
            )
        )

        // Asks the host to connect a wearable. dismiss follows the callback, so the sheet closes
        // even when no listener is set.
        binding.cta1.setSafeOnClickListener {
            interactionListener?.onWearableConnect()
            dismiss()
        }

        // The counter is incremented before the start callback, and only on the
        // start-without-tracking paths (here and in the Genius variant). The null argument tells
        // the host that no tracker is in use.
        binding.cta2.setSafeOnClickListener {
            appPreference.woWearableDialogCounter += 1
            interactionListener?.onWorkoutStart(null)
            dismiss()
        }
    }

    /**
     * Variant of the no-tracker prompt used when the trainer has Genius Watch enabled. It ignores
     * the preference flags and always shows the Genius description followed by the Google Fit name
     * in heavy text.
     */
    private fun setupGeniusNoTrackerView() {
        val binding = _binding ?: return
        Visibility(true, binding.cta1, binding.cta2)

        binding.ivWearable.setImageResource(R.drawable.genius_wearable_image)
        // Unlike the other layouts, this one uses setContent instead of setReplaceableContent. Its
        // title string comes from com.seltafen.fitness.R rather than the ui module's R.
        binding.titleText.setContent(
            TextContent(
                keyToString(
                    requireContext(),
                    "connectGeniusWatchPopupTitle",
                    com.seltafen.fitness.R.string.connectGeniusWatchPopupTitle
                ),
                Appearance.sheet.title, Colors.fg.primary
            )
        )

        val entryContents = mutableListOf<TextContent>()
        entryContents.add(
            TextContent(
                keyToString(
                    requireContext(),
                    "connectGeniusWatchPopupDescription",
                    R.string.connectGeniusWatchPopupDescription
                ),
                Appearance.sheet.detail,
                Colors.fg.dark
            )
        )

        entryContents.add(
            TextContent(
                keyToString(
                    requireContext(),
                    "googleFit",
                    R.string.googleFit
                ),
                Appearance.sheet.detailHeavy,
                Colors.fg.primary
            )
        )

        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())
        binding.cta1.setTitle(
            keyToString(
                requireContext(),
                "connect",
                R.string.connect
            )
        )
        binding.cta2.setTitle(
            keyToString(
                requireContext(),
                "startWithoutTrackingButton",
                R.string.startWithoutTrackingButton
            )
        )

        // Unlike setupNoTrackerView, connect goes to onGeniusConnect. The second button behaves
        // the same as there: it increments the counter and starts with no tracker.
        binding.cta1.setSafeOnClickListener {
            interactionListener?.onGeniusConnect()
            dismiss()
        }

        binding.cta2.setSafeOnClickListener {
            appPreference.woWearableDialogCounter += 1
            interactionListener?.onWorkoutStart(null)
            dismiss()
        }
    }

    /**
     * Layout for an active Google Fit tracker without Genius Watch. Only the first button is used,
     * so cta2 gets no title or handler here. The title is the start or stop heading followed by
     * the Google Fit name.
     */
    private fun setupGoogleFitView(isStart: Boolean) {
        val binding = _binding ?: return
        Visibility(true, binding.cta1)
        Visibility(false, binding.cta2)

        binding.ivWearable.setImageResource(R.drawable.google_fit_wearable_image)

        val title = if (isStart) {
            keyToString(requireContext(), "startWoWearableTitle", R.string.startWoWearableTitle)
        } else {
            keyToString(requireContext(), "stopWoWearableTitle", R.string.stopWoWearableTitle)
        }

        binding.titleText.setReplaceableContent(
            TextContent(
                title,
                Appearance.sheet.title, Colors.fg.primary
            ),
            TextContent(
                keyToString(requireContext(), "googleFit", R.string.googleFit),
                Appearance.sheet.title, Colors.fg.primary
            )
        )

        val entryContents = mutableListOf<TextContent>()

        // Starting shows three pieces: the watch description and two bold parameters. Stopping
        // shows four, adding the Google Fit name right after the stop description. The pieces are
        // passed to setReplaceableContent positionally, so their order matters.
        if (isStart) {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "startWoWearableDescriptionWatch",
                        R.string.startWoWearableDescriptionWatch
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        } else {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "stopWoWearableDescriptionWatch",
                        R.string.stopWoWearableDescriptionWatch
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(requireContext(), "googleFit", R.string.googleFit),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        }
        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())
        // Shows the start label when starting and the continue label when stopping. The click
        // handler below follows the same isStart split.
        binding.cta1.setTitle(
            if (isStart) keyToString(requireContext(), "startWOButton", R.string.startWOButton)
            else keyToString(requireContext(), "continueButton", R.string.continueButton)
        )

        // isStart is captured by the lambda, so the action is fixed at setup time. Both outcomes
        // report GOOGLE_FIT.
        binding.cta1.setSafeOnClickListener {
            if (isStart) {
                interactionListener?.onWorkoutStart(FitnessTracker.GOOGLE_FIT)
            } else {
                interactionListener?.onWorkoutStop(FitnessTracker.GOOGLE_FIT)
            }
            dismiss()
        }
    }

    /**
     * Health Connect layout. It has the same shape as setupGoogleFitView, but uses the generic
     * description strings, shows three pieces in both states and uses "yourFitnessTracker" as the
     * second title part.
     */
    private fun setupHealthConnectView(isStart: Boolean) {
        val binding = _binding ?: return
        Visibility(true, binding.cta1)
        Visibility(false, binding.cta2)

        binding.ivWearable.setImageResource(R.drawable.other_wearable_image)

        val title = if (isStart) {
            keyToString(requireContext(), "startWoWearableTitle", R.string.startWoWearableTitle)
        } else {
            keyToString(requireContext(), "stopWoWearableTitle", R.string.stopWoWearableTitle)
        }

        val entryContents = mutableListOf<TextContent>()

        if (isStart) {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "startWoWearableDescription",
                        R.string.startWoWearableDescription
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        } else {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "stopWoWearableDescription",
                        R.string.stopWoWearableDescription
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        }
        binding.titleText.setReplaceableContent(
            TextContent(
                title,
                Appearance.sheet.title, Colors.fg.primary
            ),
            TextContent(
                keyToString(requireContext(), "yourFitnessTracker", R.string.yourFitnessTracker),
                Appearance.sheet.title, Colors.fg.primary
            )
        )
        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())
        binding.cta1.setTitle(
            if (isStart) keyToString(requireContext(), "startWOButton", R.string.startWOButton)
            else keyToString(requireContext(), "continueButton", R.string.continueButton)
        )

        // Reports HEALTH_CONNECT to the start or the stop callback, depending on isStart.
        binding.cta1.setSafeOnClickListener {
            if (isStart) {
                interactionListener?.onWorkoutStart(FitnessTracker.HEALTH_CONNECT)
            } else {
                interactionListener?.onWorkoutStop(FitnessTracker.HEALTH_CONNECT)
            }
            dismiss()
        }
    }

    /**
     * Fitbit layout, where button use depends on both flags. Starting, or stopping without the app
     * installed, uses only cta1. Stopping with the app installed uses both buttons: cta1 opens
     * Fitbit through the sync callback and cta2 continues by stopping.
     */
    private fun setupFitbitView(isStart: Boolean) {
        val binding = _binding ?: return
        // Queried once. The same value decides visibility, the cta1 label and the cta1 action, so
        // the three stay consistent with each other.
        val isInstalled = isFitbitInstalled()
        if (isInstalled) {
            Visibility(true, binding.cta1)
            // Worked case: isStart false and the app installed gives Visibility(true) for cta2.
            // isStart true gives false, so cta2 is used only in the stop flow.
            Visibility(!isStart, binding.cta2)
        } else {
            Visibility(true, binding.cta1)
            Visibility(false, binding.cta2)
        }

        binding.ivWearable.setImageResource(R.drawable.other_wearable_image)

        val title = if (isStart) {
            keyToString(requireContext(), "startWoWearableTitle", R.string.startWoWearableTitle)
        } else {
            keyToString(requireContext(), "stopWoWearableTitle", R.string.stopWoWearableTitle)
        }

        val entryContents = mutableListOf<TextContent>()

        if (isStart) {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "startWoWearableDescription",
                        R.string.startWoWearableDescription
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        } else {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "stopWoWearableDescription",
                        R.string.stopWoWearableDescription
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        }
        binding.titleText.setReplaceableContent(
            TextContent(
                title,
                Appearance.sheet.title, Colors.fg.primary
            ),
            TextContent(
                keyToString(requireContext(), "fitbit", R.string.fitbit),
                Appearance.sheet.title, Colors.fg.primary
            )
        )

        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())

        // Three-way label. Starting wins regardless of installation. When stopping, an installed
        // app gets the open label; otherwise the label is continue.
        binding.cta1.setTitle(
            if (isStart) keyToString(requireContext(), "startWOButton", R.string.startWOButton)
            else if (isInstalled) keyToString(
                requireContext(),
                "openFitbitButton",
                R.string.openFitbitButton
            )
            else keyToString(requireContext(), "continueButton", R.string.continueButton)
        )
        // cta2 is labelled and wired in every state, but Visibility receives true for it only when
        // stopping with Fitbit installed.
        binding.cta2.setTitle(keyToString(requireContext(), "continueButton", R.string.continueButton))
        // Follows the label choice: starting calls onWorkoutStart(FITBIT), stopping with the app
        // calls onFitbitSync, and stopping without it calls onWorkoutStop(FITBIT).
        binding.cta1.setSafeOnClickListener {
            if (isStart) {
                interactionListener?.onWorkoutStart(FitnessTracker.FITBIT)
            } else if (isInstalled) {
                interactionListener?.onFitbitSync()
            } else {
                interactionListener?.onWorkoutStop(FitnessTracker.FITBIT)
            }
            dismiss()
        }
        // The continue path when the app is installed: it stops the workout with FITBIT and skips
        // the sync callback.
        binding.cta2.setSafeOnClickListener {
            interactionListener?.onWorkoutStop(FitnessTracker.FITBIT)
            dismiss()
        }
    }

    /**
     * Genius Watch layout, reached only from the GOOGLE_FIT branch when the trainer has it
     * enabled. It follows the same button rules as setupFitbitView, keyed on the Genius app
     * instead. Every workout callback reports GOOGLE_FIT, matching the tracker value that routed
     * here.
     */
    private fun setupGeniusWatchView(isStart: Boolean) {
        val binding = _binding ?: return
        val isInstalled = isGeniusInstalled()
        if (isInstalled) {
            Visibility(true, binding.cta1)
            Visibility(!isStart, binding.cta2)
        } else {
            Visibility(true, binding.cta1)
            Visibility(false, binding.cta2)
        }

        binding.ivWearable.setImageResource(R.drawable.genius_wearable_image)

        val title = if (isStart) {
            keyToString(requireContext(), "startWoWearableTitle", R.string.startWoWearableTitle)
        } else {
            keyToString(requireContext(), "stopWoWearableTitle", R.string.stopWoWearableTitle)
        }

        val entryContents = mutableListOf<TextContent>()

        // Starting lists the Genius description, the two bold parameters and then the Genius Watch
        // name, four pieces in all. Stopping puts the name second, right after the stop
        // description.
        if (isStart) {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "startWoWearableDescriptionGenius",
                        R.string.startWoWearableDescriptionGenius
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "geniusWatch",
                        com.seltafen.fitness.R.string.geniusWatch
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        } else {
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "stopWoWearableDescriptionGenius",
                        R.string.stopWoWearableDescriptionGenius
                    ),
                    Appearance.sheet.detail,
                    Colors.fg.dark
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "geniusWatch",
                        com.seltafen.fitness.R.string.geniusWatch
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionFirstBoldParam",
                        R.string.descriptionFirstBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
            entryContents.add(
                TextContent(
                    keyToString(
                        requireContext(),
                        "descriptionSecondBoldParam",
                        R.string.descriptionSecondBoldParam
                    ),
                    Appearance.sheet.detailHeavy,
                    Colors.fg.primary
                )
            )
        }
        binding.titleText.setReplaceableContent(
            TextContent(
                title,
                Appearance.sheet.title, Colors.fg.primary
            ),
            TextContent(
                keyToString(
                    requireContext(),
                    "geniusWatch",
                    com.seltafen.fitness.R.string.geniusWatch
                ),
                Appearance.sheet.title, Colors.fg.primary
            )
        )

        binding.descTv.setReplaceableContent(*entryContents.toTypedArray())

        binding.cta1.setTitle(
            if (isStart) keyToString(requireContext(), "startWOButton", R.string.startWOButton)
            else if (isInstalled) keyToString(
                requireContext(),
                "openGeniusFitButton",
                R.string.openGeniusFitButton
            )
            else keyToString(requireContext(), "continueButton", R.string.continueButton)
        )
        binding.cta2.setTitle(keyToString(requireContext(), "continueButton", R.string.continueButton))
        // Starting calls onWorkoutStart(GOOGLE_FIT), stopping with the app calls onGeniusSync, and
        // stopping without it calls onWorkoutStop(GOOGLE_FIT).
        binding.cta1.setSafeOnClickListener {
            if (isStart) {
                interactionListener?.onWorkoutStart(FitnessTracker.GOOGLE_FIT)
            } else if (isInstalled) {
                interactionListener?.onGeniusSync()
            } else {
                interactionListener?.onWorkoutStop(FitnessTracker.GOOGLE_FIT)
            }
            dismiss()
        }
        // Reached in the stop flow with the app installed. It stops the workout with GOOGLE_FIT
        // and skips the Genius sync callback.
        binding.cta2.setSafeOnClickListener {
            interactionListener?.onWorkoutStop(FitnessTracker.GOOGLE_FIT)
            dismiss()
        }
    }

    /**
     * Reports whether the named package is installed. getPackageInfo throws NameNotFoundException
     * for an unknown package, which maps to false; a normal return maps to true.
     */
    private fun isFitbitInstalled(): Boolean {
        val pm: PackageManager? = activity?.packageManager
        return try {
            // From API 33, the PackageInfoFlags overload replaces the int-flag form, which is
            // deprecated there. Older versions still use the int form, so the deprecation warning
            // is suppressed only on that branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm?.getPackageInfo(
                    "com.fitbit.FitbitMobile",
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                pm?.getPackageInfo(
                    "com.fitbit.FitbitMobile",
                    PackageManager.GET_ACTIVITIES
                )
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Same check as isFitbitInstalled, for the Genius package. Its result affects only cta2
     * visibility and the cta1 label and action in setupGeniusWatchView.
     */
    private fun isGeniusInstalled(): Boolean {
        val pm: PackageManager? = activity?.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm?.getPackageInfo(
                    "com.genius.gftw",
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                pm?.getPackageInfo(
                    "com.genius.gftw",
                    PackageManager.GET_ACTIVITIES
                )
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Callbacks the host implements. Every button click in this sheet calls exactly one of them,
     * or none when the listener is null, and then dismisses. Start and stop take a nullable
     * tracker; null is sent only by the start-without-tracking buttons.
     */
    interface OnInteractionListener {
        fun onWorkoutStart(tracker: FitnessTracker?)
        fun onWorkoutStop(tracker: FitnessTracker?)
        fun onWearableConnect()
        fun onGeniusSync()
        fun onGeniusConnect()
        fun onFitbitSync()
    }
}
