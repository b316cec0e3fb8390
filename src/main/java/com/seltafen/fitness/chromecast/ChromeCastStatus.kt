/*
 * Casting status enum with a single value, LOCAL.
 */
package com.seltafen.fitness.chromecast

enum class ChromeCastStatus {
    LOCAL
}
