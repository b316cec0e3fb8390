/*
 * Holds either data or an exception, never both through the public constructors and factories.
 * Success means only that there is no error, so a successful Resource may still hold null data.
 */
package com.seltafen.fitness.support.common

/**
 * A loaded value or the exception that stopped the load. Both are read as properties or as calls.
 */
class Resource<T> private constructor(
    @get:JvmName("getDataValue") val data: T?,
    @get:JvmName("getErrorValue") val error: Exception?
) {
    constructor(data: T) : this(data, null)
    constructor(error: Exception) : this(null, error)

    /**
     * Renamed because the getter's default JVM name, isSuccessful(), clashes with the function
     * below.
     */
    @get:JvmName("getIsSuccessful")
    val isSuccessful: Boolean
        get() = error == null

    fun isSuccessful(): Boolean = error == null

    val hasError: Boolean
        get() = error != null

    fun data(): T? = data

    fun error(): Exception? = error

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(data, null)
        fun <T> error(error: Exception): Resource<T> = Resource(null, error)
    }
}
