/*
 * Event that carries an integer code when a workout download fails.
 */
package com.seltafen.fitness.support.common

class WorkoutDownloadFailedEvent(val code : Int) : BaseEventClass()
