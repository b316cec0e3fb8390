package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import com.seltafen.fitness.ui.core.BaseScopeViewModel

/** The progress cards of the home screen. */
class HomeProgressionViewModel(app: Application) : BaseScopeViewModel(app)
