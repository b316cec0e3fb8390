package com.seltafen.fitness.support.common

/**
 * The base of the stored data classes.
 */
abstract class Model
