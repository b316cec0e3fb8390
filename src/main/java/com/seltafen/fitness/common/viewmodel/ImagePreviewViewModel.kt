package com.seltafen.fitness.common.viewmodel

import android.app.Application
import com.seltafen.fitness.ui.core.BaseViewModel

/**
 * The image preview holds no state of its own: the picture's path comes in the arguments.
 */
class ImagePreviewViewModel(app: Application) : BaseViewModel(app)
