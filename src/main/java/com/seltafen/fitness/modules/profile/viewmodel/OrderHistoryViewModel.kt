/*
 * Exposes the user's order list as a read-only LiveData of DataState by relaying the repository's
 * LiveData through a MediatorLiveData. Calling getOrderHistory attaches the repository source, and
 * each emission becomes either Success with the list or a failure state.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.OrderWrap
import com.seltafen.repository.core.OrderRepository

class OrderHistoryViewModel(val app: Application) : BaseScopeViewModel(app) {

    private val _orderHistoryLiveData by lazy { MediatorLiveData<DataState<List<OrderWrap>>>() }

    val orderHistoryLiveData by lazy { _orderHistoryLiveData as LiveData<DataState<List<OrderWrap>>> }


    /**
     * Nothing is posted if the repository returns null; otherwise the repository LiveData is added
     * as a source.
     */
    fun getOrderHistory() {
        OrderRepository.getOrderList()?.let {

            _orderHistoryLiveData.addSource(it) {
                if (it.isSuccessful)
                    // A null list becomes an empty one, so observers get Success with a non-null
                    // payload.
                    _orderHistoryLiveData.postValue(DataState.Success(it.data().orEmpty()))
                else
                    _orderHistoryLiveData.postValue(toFailureDataState(it.error()))
            }

        }

    }

}
