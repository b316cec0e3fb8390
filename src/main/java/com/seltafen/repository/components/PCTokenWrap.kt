/*
 * Wraps a purchase token record with its id and remote storage path, and builds new ones for the
 * signed-in user. make returns null when no user is signed in; otherwise it derives the document
 * path itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.core.PCTokenRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PCToken
import com.seltafen.repository.util.FirestoreUtils
import org.json.JSONObject

class PCTokenWrap(private val _id: String, private val _path: String, private val pcToken: PCToken) :
    Wrap {

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any {
        return pcToken
    }

    companion object {

        fun make(token: String, orderId: String, packageName: String, purchaseTime: Long, purchaseState: Int, quantity: Int,
                 autoRenewing: Boolean, acknowledged: Boolean, date: String, uid: String, cid: String): PCTokenWrap? {
            UserRepository.currentUser?.let { currentUser ->

                val pctokens = currentUser.subCollection(UserWrap.SubCollections.PCTOKENS)

                // The document id joins the user's id and the id from FirestoreUtils.toNewDoc on
                // the user's PCTOKENS subcollection with a colon, and the record's path lies in
                // the shared pctokens collection under that id.
                val docID = "${currentUser.id}:${FirestoreUtils.toNewDoc(pctokens).id}"

                val path = PCTokenRepository.pctokensCollection().document(docID).path

                val pcToken = PCToken(token, orderId, packageName, purchaseTime,
                    purchaseState, quantity, autoRenewing, acknowledged,
                    date, uid, cid)

                return PCTokenWrap("-1", path, pcToken)
            }

            return null
        }
    }


}
