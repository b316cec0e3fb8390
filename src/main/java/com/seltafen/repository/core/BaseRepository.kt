package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.Wrap
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The operations every repository offers on its wrapped documents; each result arrives through
 * the returned LiveData.
 */
abstract class BaseRepository<T : Wrap> : KoinComponent {
    val preference: AppPreference by inject()

    abstract fun list(remotePath: String): LiveData<Resource<List<T>>>
    abstract fun get(remotePath: String): LiveData<Resource<T>>
    abstract fun add(wrap: T): LiveData<Resource<T>>
    abstract fun addAndGet(wrap: T): LiveData<Resource<T>>
    abstract fun update(wrap: T): LiveData<Resource<T>>
    abstract fun update(wrap: T, block: ((Boolean) -> Unit)?): LiveData<Resource<T>>
    abstract fun delete(wrap: T): LiveData<Resource<T>>
    abstract fun overwrite(wrap: T): LiveData<Resource<T>>
    abstract fun removeListObserver()
    abstract fun removeWrapObserver(id: String)
}
