/*
 * Pairs an untyped _uat value with a text, each under one key shared by Gson and Firestore.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

data class ReactItemModel(
    @SerializedName("_uat") @get:PropertyName("_uat") @set:PropertyName("_uat") var _uat: Any? = null,
    @SerializedName("text") @get:PropertyName("text") @set:PropertyName("text") var text: String? = null
)
