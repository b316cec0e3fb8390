/*
 * Watches a ViewPager2 it is registered on. Page selection updates the current position, and a
 * drag that returns straight to idle on the first or last page jumps, without animation, to the
 * other end.
 */
package com.seltafen.fitness.views

import androidx.viewpager2.widget.ViewPager2

/**
 * Makes a pager go round: a swipe past the last page lands on the first, and past the first on
 * the last.
 */
class CircularViewPagerHandler(private val viewPager: ViewPager2) : ViewPager2.OnPageChangeCallback() {

    private var currentPosition = 0
    private var scrollState = ViewPager2.SCROLL_STATE_IDLE

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // A drag that ends where it started has hit an end of the pager.
        if (scrollState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_IDLE) {
            val lastPosition = (viewPager.adapter?.itemCount ?: 0) - 1
            when (currentPosition) {
                0 -> viewPager.setCurrentItem(lastPosition, false)
                lastPosition -> viewPager.setCurrentItem(0, false)
            }
        }
        // Saved after the check, so the test above compares against the previous state.
        scrollState = state
    }
}
