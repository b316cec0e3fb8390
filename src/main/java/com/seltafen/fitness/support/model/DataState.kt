package com.seltafen.fitness.support.model

/**
 * What a screen shows after a request: its data, or the failure's code and messages by field.
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()
    data class Failure(
        val code: Int,
        val errorMessage: String,
        val errors: Map<String, String> = emptyMap()
    ) : DataState<Nothing>()
}
