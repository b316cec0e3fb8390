package com.seltafen.fitness.common.base

import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.core.BaseViewModel

/**
 * The base of the workout screens that play media.
 */
abstract class BaseFitbudFragment<VM : BaseViewModel, T : ViewBinding> : BaseFragment<VM, T>()
