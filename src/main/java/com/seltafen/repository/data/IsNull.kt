/*
 * A null check as a plain function: true only for null.
 */
package com.seltafen.repository.data

fun isNull(value: Any?): Boolean = value == null
