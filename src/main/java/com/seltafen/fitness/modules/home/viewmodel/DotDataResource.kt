/*
 * Holds an integer index together with a list of integers.
 */
package com.seltafen.fitness.modules.home.viewmodel

/**
 * Two instances are equal when both index and list contents match.
 */
data class DotDataResource(val index: Int, val dotList: List<Int>)
