/*
 * Fetches and caches user profiles from a remote account API, and sends purchase-restore requests
 * to it, both signed with the current Firebase user's ID token. Each call gets the token
 * asynchronously, builds a JSON body with the trainer id under "cid", launches a coroutine that
 * awaits the API response, and reports the outcome through a callback. Fetched profiles go into an
 * in-memory map keyed by uid, which getCachedProfile reads and fetchProfiles checks to skip ids it
 * already has.
 */
package com.seltafen.repository.core

import com.seltafen.repository.api.AccountApi
import com.seltafen.repository.model.account.UserProfile
import com.seltafen.repository.model.fdc.FoodDetails
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Boolean tells the caller whether any profiles came back; false also means there was nothing
 * to fetch.
 */
typealias AsyncFetch = (Boolean) -> Unit

object AccountRepository : BaseRemoteRepository<FoodDetails>(), KoinComponent {
    private val accountApi: AccountApi by inject()
    // Caching fetched user in forms of user profile
    private val cachedProfiles = hashMapOf<String, UserProfile>()

    /**
     * Fetch user profile for provided array of id
     * We are handling and cache the request internally so we avoid fetching again if already invoked before
     * @param block: AsyncFetch
     */
    fun fetchProfiles(ids: Set<String>, block: AsyncFetch) {
        // An empty set reports false at once, without touching the network.
        if (ids.isEmpty()) {
            block.invoke(false)
            return
        }

        val user = UserRepository.getCurrentUser()?.user?.uid
        val trainerId = preference.getTrainerId()

        // Filtering out id that was already fetched to avoid iterating them aka caching
        val uidsToFetch = ids.filter {
            // This keeps only ids worth requesting: not blank, not the trainer's, not the current
            // user's, and not already cached. For example, {"a", "b", trainerId} with "a" cached
            // leaves ["b"].
            it.isNotEmpty() &&
                    it != trainerId &&
                    it != user &&
                    cachedProfiles.keys.contains(it).not()
        }

        // If every id was filtered out, the caller gets false immediately.
        if (uidsToFetch.isEmpty()) {
            block.invoke(false)
            return
        }

        // Passing false reuses the current token instead of forcing a refresh; with no signed-in
        // user the chain never starts.
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?.addOnSuccessListener {
                val token = it.token ?: return@addOnSuccessListener

                launch {
                    val jsonObject = JSONObject()
                    jsonObject.put("cid", preference.getTrainerId())
                    val jsonArray = JSONArray()

                    uidsToFetch.forEach { id ->
                        jsonArray.put(id)
                    }
                    jsonObject.put("uids", jsonArray)
                    val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

                    val asyncTask = accountApi.getUserProfileByIds(token, requestBody).await()
                    if (asyncTask.isSuccessful) {
                        asyncTask.body()?.profiles?.forEach {
                            // Profiles without a uid are not cached, but they still count toward
                            // the result reported below.
                            if (it.uid != null) cachedProfiles[it.uid!!] = it
                        }

                        // Only this callback is switched to the main thread; the callbacks in
                        // restorePurchases run on the coroutine's own dispatcher.
                        withContext(Dispatchers.Main) {
                            val results = asyncTask.body()?.profiles
                            block.invoke(results.isNullOrEmpty().not())
                        }
                    }
                }
            }
    }

    fun restorePurchases(packageName: String, purchaseToken: String, responseCode: Int, totalPurchases: Int, result: (success: Boolean, message: String) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
            val token = it.token ?: return@addOnSuccessListener

            launch {
                val jsonObject = JSONObject()
                jsonObject.put("cid", preference.getTrainerId())
                jsonObject.put("packageName", packageName)
                jsonObject.put("token", purchaseToken)
                jsonObject.put("billingResponse", responseCode)
                jsonObject.put("totalPurchases", totalPurchases)
                val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                val deferredResult = accountApi.getRestorePurchase(token, requestBody).await()

                if (deferredResult.isSuccessful) {
                    // Prefers the message from the response body, falling back to the HTTP status
                    // message.
                    val message = deferredResult.body()?.message ?: deferredResult.message()
                    result.invoke(true, message)
                } else {
                    result.invoke(false, deferredResult.message())
                }
            }
        }?.addOnFailureListener {
            // A failure to get the token is reported with a fixed message instead of a server
            // message.
            result.invoke(false, "Firebase auth token failed")
        }
    }

    fun getCachedProfile(id: String?): UserProfile? {
        // A null id returns null; this only reads the cache and never starts a fetch.
        return id?.let { cachedProfiles[it] }
    }
}
