/*
 * Lets code in this package use the model package's Result under the same name.
 */
package com.seltafen.fitness.support.common

typealias Result<T> = com.seltafen.fitness.support.model.Result<T>
