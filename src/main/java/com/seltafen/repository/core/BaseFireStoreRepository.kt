/*
 * Gives each repository a Firestore-backed cache. get attaches at most one snapshot listener per
 * document path and returns the LiveData stored for that path. list keeps one collection listener
 * at a time, feeding a single shared collection LiveData. Listener callbacks put errors straight
 * into the LiveData and pass snapshots to the subclass hooks, which parse and publish them. Every
 * write and delete returns a new LiveData that gets one result when its task finishes.
 */
package com.seltafen.repository.core

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.Wrap
import com.seltafen.repository.util.ConnectionUpdate
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * Firestore-backed repository: each observed document gets one LiveData, kept per path for the
 * life of the repository, and one collection listener feeds collectionLiveData. Subclasses turn
 * snapshots into wraps in onDocumentSnapshot and onCollectionSnapshot.
 */
abstract class BaseFireStoreRepository<T : Wrap> : BaseRepository<T>() {
    /**
     * The JVM name keeps this getter from clashing with getFireStore below; each access asks
     * getInstance for the default instance.
     */
    @get:JvmName("fireStore")
    protected val fireStore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    /**
     * Keyed by remote path and public, so callers can read cached values; entries live until one
     * of the remove calls drops them.
     */
    val docsLiveData = mutableMapOf<String, MutableLiveData<Resource<T>>>()
    private val docsObservers = mutableMapOf<String, ListenerRegistration>()
    /**
     * A var because removeListObserver swaps in a new instance, and observers of the old one then
     * receive nothing more.
     */
    var collectionLiveData = MutableLiveData<Resource<List<T>>>()
    var collectionObserver: ListenerRegistration? = null

    fun getFireStore(): FirebaseFirestore = fireStore

    fun isInternetConnected(): Boolean = ConnectionUpdate.isConnected()

    /**
     * One LiveData per path: the first call starts listening to the document, later calls share
     * the same LiveData and its last value.
     */
    override fun get(remotePath: String): LiveData<Resource<T>> {
        val liveData = docsLiveData.getOrPut(remotePath) { MutableLiveData() }
        // A listener is attached only on the first call for a path. Later calls just return the
        // LiveData, which replays its last value to new observers.
        if (!docsObservers.containsKey(remotePath)) {
            docsObservers[remotePath] =
                fireStore.document(remotePath).addSnapshotListener(DocumentEventListener(remotePath))
        }
        return liveData
    }

    /**
     * Null until a snapshot or updateCache has stored a value for the path, or when the stored
     * resource carries no data.
     */
    open fun getCachedData(remotePath: String): T? = docsLiveData[remotePath]?.value?.data

    // Puts a wrap loaded elsewhere into the cache, without listening to its document
    fun updateCache(wrap: T) {
        // No listener is attached here, so the value changes again only through later updateCache
        // calls or a listener that get starts.
        val liveData = docsLiveData.getOrPut(wrap.remotePath) { MutableLiveData() }
        liveData.setOrPost(Resource(wrap))
    }

    // One read of the document; there is a single store here, so serverSync changes nothing
    fun getSingleTask(remotePath: String, serverSync: Boolean = false): Task<DocumentSnapshot> =
        fireStore.document(remotePath).get()

    // One read of the document as the given class, with its id; null when it is missing or fails
    suspend fun <R : Any> getSynchronous(remotePath: String, clazz: Class<R>): Pair<String, R>? {
        return try {
            // await suspends until the read finishes. A missing document makes toObject return
            // null, and any thrown failure is also turned into null.
            val snapshot = fireStore.document(remotePath).get().await()
            snapshot.toObject(clazz)?.let { Pair(snapshot.id, it) }
        } catch (e: Exception) {
            null
        }
    }

    // Called for each snapshot of an observed document; subclasses parse it into their LiveData

    open fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {}

    open fun onCollectionSnapshot(
        remotePath: String,
        snapshot: QuerySnapshot?,
        ld: MutableLiveData<Resource<List<T>>>,
    ) {}

    override fun add(wrap: T): LiveData<Resource<T>> = write(wrap, merge = false, block = null)

    /**
     * The returned LiveData is the path's shared one, so it also carries the listener's snapshots
     * of the written document.
     */
    override fun addAndGet(wrap: T): LiveData<Resource<T>> {
        write(wrap, merge = false, block = null)
        return get(wrap.remotePath)
    }

    override fun update(wrap: T): LiveData<Resource<T>> = write(wrap, merge = true, block = null)

    override fun update(wrap: T, block: ((Boolean) -> Unit)?): LiveData<Resource<T>> =
        write(wrap, merge = true, block = block)

    override fun overwrite(wrap: T): LiveData<Resource<T>> = write(wrap, merge = false, block = null)

    override fun delete(wrap: T): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        fireStore.document(wrap.remotePath).delete()
            .addOnSuccessListener { result.setOrPost(Resource(wrap)) }
            .addOnFailureListener { result.setOrPost(Resource(it)) }
        return result
    }

    override fun list(remotePath: String): LiveData<Resource<List<T>>> {
        // Only one collection listener exists per repository. The previous one is removed first,
        // and the new path's results go into the same collectionLiveData.
        collectionObserver?.remove()
        collectionObserver = fireStore.collection(remotePath)
            .addSnapshotListener(QueryEventListener(remotePath))
        return collectionLiveData
    }

    override fun removeListObserver() {
        collectionObserver?.remove()
        collectionObserver = null
        collectionLiveData = MutableLiveData()
    }

    override fun removeWrapObserver(id: String) {
        // Both maps are keyed by remote path, so the argument must be a path for anything to be
        // removed.
        docsObservers.remove(id)?.remove()
        docsLiveData.remove(id)
    }

    fun removeAllObservers() {
        docsObservers.values.forEach { it.remove() }
        docsObservers.clear()
        docsLiveData.clear()
        removeListObserver()
    }

    private fun write(wrap: T, merge: Boolean, block: ((Boolean) -> Unit)?): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        // A wrap whose data object is null writes nothing, and the returned LiveData gets no
        // value. With merge, fields absent from the data stay in the document; without it, the
        // whole document is replaced.
        val data = wrap.toDataObject() ?: return result
        val document = fireStore.document(wrap.remotePath)
        val task = if (merge) document.set(data, SetOptions.merge()) else document.set(data)
        task.addOnSuccessListener {
            result.setOrPost(Resource(wrap))
            // block runs after the LiveData is set, with true on success and false on failure.
            block?.invoke(true)
        }.addOnFailureListener {
            result.setOrPost(Resource(it))
            block?.invoke(false)
        }
        return result
    }

    protected fun <V> MutableLiveData<V>.setOrPost(value: V) {
        // On the main thread the value is set at once. Elsewhere postValue hands it to the main
        // thread, where only the latest of several quick posts is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
    }

    inner class DocumentEventListener(private val remotePath: String) : EventListener<DocumentSnapshot> {
        override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            // Errors go straight to the path's LiveData and never reach onDocumentSnapshot.
            if (error != null) {
                docsLiveData[remotePath]?.setOrPost(Resource(error))
                return
            }
            onDocumentSnapshot(remotePath, value)
        }
    }

    inner class QueryEventListener(private val remotePath: String) : EventListener<QuerySnapshot> {
        override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                collectionLiveData.setOrPost(Resource(error))
                return
            }
            onCollectionSnapshot(remotePath, value, collectionLiveData)
        }
    }
}
