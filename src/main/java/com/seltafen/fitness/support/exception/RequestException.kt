package com.seltafen.fitness.support.exception

/**
 * A backend error: the HTTP status and the messages by field ("" for the whole request).
 */
class RequestException(val statusCode: Int, val errors: Map<String, String>) :
    Exception(errors.values.filter { it.isNotBlank() }.joinToString(", "))
