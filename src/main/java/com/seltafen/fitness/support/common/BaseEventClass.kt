package com.seltafen.fitness.support.common

/**
 * The base of the events posted on [FitnessEventBus].
 */
open class BaseEventClass
