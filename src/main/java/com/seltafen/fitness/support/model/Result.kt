package com.seltafen.fitness.support.model

/**
 * The outcome of a backend call: its body and status code, or the exception that ended it.
 */
sealed class Result<out T> {
    data class Success<out T>(val body: T?, val code: Int = 200) : Result<T>()
    data class Failure<out T>(val exception: Exception) : Result<T>()
}
