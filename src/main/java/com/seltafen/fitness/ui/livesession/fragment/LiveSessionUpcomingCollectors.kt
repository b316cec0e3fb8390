/*
 * Binds the upcoming-session fragment's numbered lifecycle slots to their collectors. Each suspend
 * wrapper either builds a command object from the fragment and its binding and runs it, or calls a
 * collector extension on the fragment. The numbers only tell the slots apart. Being suspend
 * functions, they must be called from a coroutine.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

/**
 * A new command is built on every call, so nothing it holds carries over from one run to the next.
 */
internal suspend fun LiveSessionUpcomingFragment.collectOnCreated1(binding: FragmentLiveSessionUpcomingBinding) =
    CollectTitleCommand(this, binding).run()

internal suspend fun LiveSessionUpcomingFragment.collectOnCreated2(binding: FragmentLiveSessionUpcomingBinding) =
    collectThumbnail(binding)

internal suspend fun LiveSessionUpcomingFragment.collectOnCreated3(binding: FragmentLiveSessionUpcomingBinding) =
    collectAppointmentLocation(binding)

internal suspend fun LiveSessionUpcomingFragment.collectOnCreated4(binding: FragmentLiveSessionUpcomingBinding) =
    collectSlotPicker(binding)

internal suspend fun LiveSessionUpcomingFragment.collectOnStarted1(binding: FragmentLiveSessionUpcomingBinding) =
    Collect100msCommand(this, binding).run()

internal suspend fun LiveSessionUpcomingFragment.collectOnStarted2(binding: FragmentLiveSessionUpcomingBinding) =
    CollectTwilioCommand(this, binding).run()

internal suspend fun LiveSessionUpcomingFragment.collectOnStarted3(binding: FragmentLiveSessionUpcomingBinding) =
    CollectAddressDialogCommand(this, binding).run()

internal suspend fun LiveSessionUpcomingFragment.collectOnStarted4(binding: FragmentLiveSessionUpcomingBinding) =
    CollectExternalLinkCommand(this, binding).run()

/**
 * This is the only slot that needs no binding.
 */
internal suspend fun LiveSessionUpcomingFragment.collectOnStarted5() = collectDialog()
