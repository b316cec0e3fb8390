/*
 * Provides the current user's app-info documents as live data and writes exercise notes back to
 * them. The observe functions point the inherited get at the exercises or favorites document under
 * the user's app-info subcollection. onDocumentSnapshot turns a snapshot into a typed wrap and
 * sets it on the LiveData kept in docsLiveData for that path. saveNotes edits one entry of
 * latestExerciseInfoCopy and passes the result to the inherited update.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.ExerciseInfo
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson

object AppInfoRepository : BaseFireStoreRepository<BaseAppInfoWrap>() {
    var cachedExerciseInfoCopy: ExerciseInfoWrap? = null
    var latestExerciseInfoCopy: ExerciseInfoWrap? = null

    /**
     * Returns an empty string when there is no current user, and the observe functions pass that
     * string to get unchanged.
     */
    fun appInfoPath(docId: String): String {
        return (UserRepository.currentUser?.documentOfCollection(
            UserWrap.SubCollections.APP_INFO,
            docId
        ) ?: "")
    }

    fun observeExerciseInfo(): LiveData<Resource<BaseAppInfoWrap>> {
        return get(appInfoPath(BaseAppInfoWrap.EXERCISES))
    }

    fun observeFavoritesInfo(): LiveData<Resource<BaseAppInfoWrap>> {
        return get(appInfoPath(BaseAppInfoWrap.FAVORITES))
    }

    override fun list(remotePath: String): LiveData<Resource<List<BaseAppInfoWrap>>> {
        TODO("Not yet implemented")
    }

    /**
     * Chooses the converter by document id, so a null snapshot or any other id leaves the LiveData
     * untouched. If no LiveData is stored for remotePath, the safe cast skips the assignment.
     */
    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val id = snapshot?.id
        if (id == BaseAppInfoWrap.EXERCISES) {
            (docsLiveData[remotePath] as MutableLiveData<Resource<BaseAppInfoWrap>>?)?.value =
                makeExerciseInfoWrap(remotePath, snapshot)
        } else if (id == BaseAppInfoWrap.FAVORITES) {
            (docsLiveData[remotePath] as MutableLiveData<Resource<BaseAppInfoWrap>>?)?.value =
                makeFavoritesInfoWrap(remotePath, snapshot)
        }
    }

    /**
     * Each top-level field of the document becomes one ExerciseInfo, round-tripped through a Gson
     * JSON tree, and the field key is copied into docId. For example, a field "squat" becomes an
     * entry under "squat" whose docId is "squat".
     */
    private fun makeExerciseInfoWrap(
        remotePath: String,
        snapshot: DocumentSnapshot?
    ): Resource<BaseAppInfoWrap> {
        val hashMap = HashMap<String, ExerciseInfo>()
        val data = snapshot?.data
        data?.keys?.forEach { key ->
            val json = Gson().toJsonTree(data[key])
            val exerciseInfo: ExerciseInfo = Gson().fromJson(json, ExerciseInfo::class.java)
            exerciseInfo.docId = key
            hashMap[key] = exerciseInfo
        }
        // A missing snapshot or a document without data leaves the map empty, so makeWrap is used
        // instead of the snapshot's id and path.
        return if (snapshot == null || data == null) {
            Resource(ExerciseInfoWrap.makeWrap(hashMap))
        } else {
            Resource(ExerciseInfoWrap(snapshot.id, remotePath, hashMap))
        }
    }

    private fun makeFavoritesInfoWrap(
        remotePath: String,
        snapshot: DocumentSnapshot?
    ): Resource<BaseAppInfoWrap> {
        val hashMap = HashMap<String, List<String>>()
        val data = snapshot?.data
        // Fields whose value is not a list are dropped instead of failing the conversion.
        data?.keys?.forEach { key ->
            val list = data[key] as? List<String>
            list?.let {
                hashMap[key] = list
            }
        }
        return if (snapshot == null || data == null) {
            Resource(FavoriteInfoWrap.makeWrap(hashMap))
        } else {
            Resource(FavoriteInfoWrap(snapshot.id, remotePath, hashMap))
        }
    }

    /**
     * Reuses the existing entry for key so its other fields are kept, or starts a blank
     * ExerciseInfo. A null notes value is stored as given. When latestExerciseInfoCopy is null,
     * update receives only this one entry.
     */
    fun saveNotes(key: String, notes: String?) {
        val exerciseInfoCopy = latestExerciseInfoCopy ?: ExerciseInfoWrap.makeWrap(LinkedHashMap())
        val exerciseInfo = exerciseInfoCopy.data[key] ?: ExerciseInfo()
        exerciseInfo.notes = notes
        exerciseInfoCopy.data[key] = exerciseInfo
        update(exerciseInfoCopy)
    }
}
