/*
 * Holds LiveData for the loader and the toast, plus hot flows for toast, close and dialog events,
 * and maps request failures to DataState.Failure.
 */
package com.seltafen.fitness.ui.core

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the loader, toast, close and dialog channels that the base screens observe.
 */
open class BaseViewModel(application: Application? = null) : ViewModel() {

    val loadDataLD = MutableLiveData<Boolean>()
    val showToast = MutableLiveData<String>()

    /**
     * With no replay, values emitted while nothing collects are dropped; the one-slot buffer lets
     * tryEmit succeed when a collector lags.
     */
    protected val _flowToast = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val flowToast: SharedFlow<String?> = _flowToast.asSharedFlow()

    protected val _flowClose = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val flowClose: SharedFlow<Boolean> = _flowClose.asSharedFlow()

    protected val _flowDialog = MutableSharedFlow<FDDialogCell>(extraBufferCapacity = 1)
    val flowDialog: SharedFlow<FDDialogCell> = _flowDialog.asSharedFlow()

    /**
     * postValue allows calls from IO coroutines; the value reaches observers later, on the main
     * thread.
     */
    fun loadingData(show: Boolean) {
        loadDataLD.postValue(show)
    }

    fun resetToast() {
        // This uses setValue, so it must run on the main thread.
        showToast.value = ""
    }

    /** A backend error keeps its status and messages by field; any other exception gets -1. */
    @JvmName("exceptionToFailureDataState")
    fun Exception?.toFailureDataState(): DataState.Failure =
        if (this is RequestException) DataState.Failure(statusCode, message.orEmpty(), errors)
        else DataState.Failure(-1, this?.message.orEmpty())

    /**
     * The JVM names keep these extensions from sharing a JVM signature with the member overloads
     * below.
     */
    @JvmName("failureToFailureDataState")
    fun <T> Result.Failure<T>.toFailureDataState(): DataState.Failure = exception.toFailureDataState()

    /** The failure of a request for [T] shown where a [R] was awaited. */
    @JvmName("resultToFailureDataState")
    fun <T, R> Result<T>.toFailureDataState(): DataState<R> = (this as Result.Failure<T>).exception.toFailureDataState()

    /**
     * E.g. a RequestException with status 404 keeps 404, its message and its errors; an
     * IOException or a null gives -1 with its message or empty text.
     */
    fun toFailureDataState(exception: Exception?): DataState.Failure = exception.toFailureDataState()

    fun toFailureDataState(result: Result.Failure<*>): DataState.Failure = result.exception.toFailureDataState()
}

fun BaseViewModel.getLoadDataLD(): MutableLiveData<Boolean> = loadDataLD
