/*
 * Observer of a resource-wrapped GCDetailWrap list that discards every value it receives.
 */
package com.seltafen.fitness.ui.home.cardView

import androidx.lifecycle.Observer
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.GCDetailWrap

class HomeFragmentCardsObserver internal constructor() : Observer<Resource<List<GCDetailWrap>>> {
    /**
     * Each value is accepted and dropped, and nothing is stored or shown.
     */
    override fun onChanged(value: Resource<List<GCDetailWrap>>) = Unit
}
