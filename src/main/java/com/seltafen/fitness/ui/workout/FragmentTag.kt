package com.seltafen.fitness.ui.workout

import androidx.fragment.app.Fragment

/** The tag a workout overlay is added under, so it is found again by its class name. */
fun Fragment.fragmentTag(): String = javaClass.name
