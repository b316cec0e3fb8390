/*
 * Turns several state streams into one flow of jobs: on each source emission the user's water
 * aggregate is reread into the view model, and the job returned by publish is passed downstream.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWaterRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class CombinedJobFlow(
    val flows: Array<out Flow<StateWrap<*>?>>,
    val dayId: String,
    val viewModel: HomeFragmentViewModel,
    val userId: String
) : Flow<Job> {
    override suspend fun collect(collector: FlowCollector<Job>) {
        // combine waits until every source has emitted once before running this block, then runs
        // it again on each later emission from any source.
        combine(*flows) {
            dump("CallsTrack combine $dayId")
            viewModel.waterAggregateWrap = Repo.get<IFDAggregateWaterRepo>().getAggregateWaterWrap(userId)
            viewModel.publish()
        }.collect(collector)
    }
}
