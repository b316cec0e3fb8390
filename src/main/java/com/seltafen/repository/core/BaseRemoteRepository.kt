/*
 * Base for repositories that call remote APIs inside their own coroutine scope. Coroutines
 * launched from an instance run on the IO dispatcher, share one Job and go to one exception
 * handler. The API clients are injected properties that subclasses use in those coroutines.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.FDCApi
import com.seltafen.repository.api.FitbuddVimeoApi
import com.seltafen.repository.api.HomeApi
import com.seltafen.repository.api.VimeoApi
import com.seltafen.repository.components.Wrap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.koin.core.inject

open class BaseRemoteRepository<T : Wrap> : BaseRepository<T>(), CoroutineScope {
    /**
     * This is a plain Job and the parent of every coroutine launched in this scope. A child that
     * fails cancels it, and cancelling it cancels all its children.
     */
    private val job = Job()
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        // Receives exceptions that launched coroutines do not catch and prints their stack trace,
        // so they do not reach the thread's default handler.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            val message = "coroutineExceptionHandler ${exception.message}"
        }
    }

    /**
     * The getter builds a new context on every read, but each one holds the same job and handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job + coroutineExceptionHandler

    /**
     * Each client is resolved through Koin the first time it is read, not when the repository is
     * created.
     */
    protected val fdcApi by inject<FDCApi>()
    protected val vimeoApi by inject<VimeoApi>()
    protected val fituddVimeoApi by inject<FitbuddVimeoApi>()
    protected val videoCallApi by inject<BookingApi>()
    protected val homeApi by inject<HomeApi>()

    override fun list(remotePath: String): LiveData<Resource<List<T>>> {
        TODO("Not yet implemented")
    }

    override fun get(remotePath: String): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun add(wrap: T): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun addAndGet(wrap: T): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun update(wrap: T): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun update(wrap: T, block: ((Boolean) -> Unit)?): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun delete(wrap: T): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }

    override fun removeListObserver() {
        TODO("Not yet implemented")
    }

    override fun removeWrapObserver(id: String) {
        TODO("Not yet implemented")
    }

    override fun overwrite(wrap: T): LiveData<Resource<T>> {
        TODO("Not yet implemented")
    }
}
