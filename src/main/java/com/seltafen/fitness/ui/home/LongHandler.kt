/*
 * Defines an internal handler that takes a nullable Long and does nothing with it.
 */
package com.seltafen.fitness.ui.home

internal val longHandler = fun(it: Long?){

}
