package com.seltafen.fitness.ui.core

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltafen.fitness.common.cell.FDDialogCell
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the loader, toast, close and dialog channels that the base screens observe.
 */
open class BaseViewModel(application: Application? = null) : ViewModel() {

    val loadDataLD = MutableLiveData<Boolean>()
    val showToast = MutableLiveData<String>()

    protected val _flowToast = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val flowToast: SharedFlow<String?> = _flowToast.asSharedFlow()

    protected val _flowClose = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val flowClose: SharedFlow<Boolean> = _flowClose.asSharedFlow()

    protected val _flowDialog = MutableSharedFlow<FDDialogCell>(extraBufferCapacity = 1)
    val flowDialog: SharedFlow<FDDialogCell> = _flowDialog.asSharedFlow()

    fun resetToast() {
        showToast.value = ""
    }
}

fun BaseViewModel.getLoadDataLD(): MutableLiveData<Boolean> = loadDataLD
