/*
 * Pushes fetched cells into the intro adapter, then starts the view model timer.
 */
package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.ui.cell.OrderedCell

internal class FetchCellsCallback(private val fragment: IntroFragment) : (List<OrderedCell>) -> Unit {
    override fun invoke(list: List<OrderedCell>) {
        val mIntroAdapter = fragment.mIntroAdapter
        // The timer starts even when no adapter exists.
        mIntroAdapter?.update(list)
        fragment.viewModel.startTimer()
    }
}
