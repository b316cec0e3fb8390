/*
 * Mirrors Firestore documents and query results into in-memory StateFlows and writes changes back
 * with awaited coroutine calls. observe attaches one snapshot listener per document path. Each
 * event is parsed by the subclass's parse into the stateMap flow for that path, but only if
 * connectFlow has already created that flow. observeList attaches a query listener whose snapshots
 * replace stateList with the full parsed list. disconnectFlow, disconnectFlowList and killState
 * remove listeners and clear the cached flows.
 */
package com.seltafen.repository.platform.data.common

import com.seltafen.fitness.support.utils.dump
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Subclasses supply parse, which turns a document id, path and field map into T; every listener
 * and loadDoc go through it.
 */
abstract class FirestoreStateRepo<T : StateWrap<*>> : StateRepo<T> {
    /**
     * The getter calls getInstance on every access instead of storing the instance.
     */
    private val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()
    /**
     * Keyed by document path; observe's early return keeps this at one listener per path.
     */
    private val registrations = mutableMapOf<String, ListenerRegistration>()
    /**
     * Holds only query listeners added with addRegistration true; disconnectFlowList removes them
     * and replaces the list.
     */
    private var queryRegistration = mutableListOf<ListenerRegistration>()
    protected fun firestore(): FirebaseFirestore = firestore

    /**
     * DocumentEventListener looks flows up by remotePath, so a document's events reach a flow only
     * when connectFlow was called with that same path string.
     */
    override val stateMap = mutableMapOf<String, MutableStateFlow<T?>>()
    override val stateList by lazy { MutableStateFlow<List<T>?>(null) }

    abstract fun parse(id: String, path: String, map: Map<String, Any>?): T

    /**
     * Connects with the remote path and observes any changes.
     * Make sure to call disconnect when you no longer want to observe any changes. Failure to do so
     * could result in Memory leaks and unwanted state changes.
     */
    fun observe(remotePath: String) {
        dump("FirestoreStateRepo Listening to doc $remotePath isAlreadyListening ${registrations.containsKey(remotePath)}")
        if (registrations.containsKey(remotePath)) return
        val registration = firestore.document(remotePath)
            .addSnapshotListener(DocumentEventListener(remotePath))
        registrations[remotePath] = registration
    }

    /**
     * Connects with the remote path and observes any changes.
     * Make sure to call disconnect when you no longer want to observe any changes. Failure to do so
     * could result in Memory leaks and unwanted state changes.
     */
    fun observeList(
        remotePath: String,
        query: Query,
        addRegistration: Boolean = true,
    ): ListenerRegistration {
        val registration = query.addSnapshotListener(QueryEventListener(remotePath))
        // With addRegistration false, the caller owns the returned registration, and
        // disconnectFlowList will not remove it.
        if (addRegistration) queryRegistration.add(registration)
        return registration
    }

    protected fun getCached(path: String): T? = stateMap[path]?.value

    override suspend fun add(wrap: T) {
        // Adding to the collection lets Firestore generate the document id.
        firestore.collection(wrap.path).add(wrap.state as Any).await()
    }

    override suspend fun update(wrap: T) {
        // Merge writes only the fields present in state and leaves other stored fields as they
        // are.
        firestore.collection(wrap.path).document(wrap.id).set(
            wrap.state as Any, SetOptions.merge()
        ).await()
    }

    protected suspend fun update(docPath: String, any: Any) {
        firestore.document(docPath).set(
            any, SetOptions.merge()
        ).await()
    }

    override suspend fun delete(wrap: T) {
        firestore.collection(wrap.path).document(wrap.id).delete().await()
    }

    override suspend fun connectFlow(id: String): Flow<T?> {
        // Repeated calls with the same id return the same flow, which holds null until the first
        // event arrives.
        return stateMap.getOrPut(id) { MutableStateFlow(null) }
    }

    override suspend fun connectFlowList(): Flow<List<T>?> {
        return stateList
    }

    override suspend fun disconnectFlowList() {
        // Document listeners in registrations stay attached, but with the map cleared their events
        // are dropped at the stateMap lookup.
        stateMap.clear()
        stateList.value = null
        queryRegistration.forEach { it.remove() }
        queryRegistration = mutableListOf()
    }

    override suspend fun disconnectFlow(id: String) {
        registrations[id]?.remove()
        registrations.remove(id)
        stateMap.remove(id)
    }

    protected suspend fun loadDoc(path: String): T? {
        val doc = firestore().document(path).get().await()
        // A missing document yields null rather than parsing null data.
        if (doc.exists()) return parse(doc.id, doc.reference.path, doc.data)
        return null
    }

    /**
     * The cache counts only when a flow exists and already holds a non-null value; otherwise the
     * document is fetched.
     */
    protected suspend fun getOrLoadDoc(path: String): T? = getCached(path) ?: loadDoc(path)

    override suspend fun killState() {
        disconnectFlowList()
        // killState removes query listeners first through disconnectFlowList, then every document
        // listener.
        registrations.forEach { (_, value) -> value.remove() }
        registrations.clear()
        stateMap.clear()
    }

    protected inner class DocumentEventListener(
        private val remotePath: String,
    ) : EventListener<DocumentSnapshot> {

        override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                dump("FirestoreStateRepo Failed: $remotePath Exception: ${error.message}")
                // Only rethrow when someone is connected to this path
                stateMap[remotePath]?.let { throw error }
            }
            // Without an error, a null snapshot or an unconnected path leaves state untouched.
            if (value == null) return
            val flow = stateMap[remotePath] ?: return
            // If the flow's value changes between the read and compareAndSet, for example from A
            // to B, the set fails and the snapshot is parsed again until it lands.
            while (true) {
                val oldValue = flow.value
                val update = parse(value.id, remotePath, value.data)
                dump("FirestoreStateRepo Successfully Parsed $remotePath to ${update.state}")
                if (flow.compareAndSet(oldValue, update)) break
            }
        }
    }

    protected inner class QueryEventListener(
        private val remotePath: String,
    ) : EventListener<QuerySnapshot> {

        override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) dump("FirestoreStateRepo Failed: $remotePath Exception: ${error.message}")
            // Any listener error is rethrown, unlike the document listener, which rethrows only
            // for connected paths.
            error?.let { throw it }
            if (snapshot == null) return
            // Parsing runs on the IO dispatcher in a new scope, and each snapshot replaces the
            // whole list.
            CoroutineScope(Dispatchers.IO).launch {
                stateList.value = snapshot.documents.map { doc ->
                    parse(doc.id, doc.reference.path, doc.data)
                }
            }
        }
    }
}
