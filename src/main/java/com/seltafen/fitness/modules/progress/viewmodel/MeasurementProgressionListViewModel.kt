package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import com.seltafen.fitness.ui.core.BaseScopeViewModel

/** The list of tracked measurements. */
class MeasurementProgressionListViewModel(app: Application) : BaseScopeViewModel(app)
