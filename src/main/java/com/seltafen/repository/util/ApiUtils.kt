/*
 * Pulls a readable error message out of an HTTP error body.
 */
package com.seltafen.repository.util

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The "message" of a JSON error body, or null when the body is not JSON or has none.
 */
fun message(body: ResponseBody): String? {
    return try {
        // string() consumes the body, so it can't be read again afterwards. A blank or absent
        // message becomes null.
        JSONObject(body.string()).optString("message").takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }
}
