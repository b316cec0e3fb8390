package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.support.common.Event

/**
 * A stat's detail: the stats' cells, and the stat's logs (date and value), graph with its goal,
 * range tabs and graph header.
 */
class StatsDetailViewModel(app: Application) : StatsViewModel(app) {
    val mLogList = MutableLiveData<Event<List<Pair<String, String>>>>()
    val mGraphModel = MutableLiveData<Event<Pair<List<GraphEntryModel>, Int>>>()
    val mTabList = MutableLiveData<Event<List<Int>>>()
    val mGraphHeader = MutableLiveData<Event<GraphHeaderModel>>()
}
