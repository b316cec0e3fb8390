package com.seltafen.fitness.support.model

/**
 * What a screen shows after a request: its data, the failure's code and messages by field, or that
 * it is still loading.
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()
    data class Failure(
        val code: Int,
        val errorMessage: String,
        val detailedError: Map<String, String> = emptyMap()
    ) : DataState<Nothing>()
    object Loading : DataState<Nothing>()
}
