package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import com.seltafen.fitness.ui.core.BaseScopeViewModel

/** The stats pager's screen. */
class StatsPagerViewModel(app: Application) : BaseScopeViewModel(app)
