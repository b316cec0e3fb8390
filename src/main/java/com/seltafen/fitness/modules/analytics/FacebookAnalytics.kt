/*
 * Names the ad-attribution purchase events and their parameters, and writes each event to the
 * device log.
 */
package com.seltafen.fitness.modules.analytics

import com.seltafen.fitness.support.utils.dump

/** The purchase events the app reports for ad attribution, by their names in the ad service. */
enum class FacebookEvent(val value: String) {
    InitiateCheckout("fb_mobile_initiated_checkout"),
    Subscribe("Subscribe")
}

enum class FacebookEventParam(val value: String) {
    Value("_valueToSum"),
    Currency("fb_currency")
}

/**
 * Reports purchase events for ad attribution. The app is built without the ad service's
 * credentials (see BaseApp), so an event is only logged on the device.
 */
object FacebookAnalytics {

    fun log(event: FacebookEvent, params: Map<FacebookEventParam, Any?> = emptyMap()) {
        // Subscribe with Value 9.99 and Currency USD logs "Subscribe _valueToSum=9.99,
        // fb_currency=USD" under the Analytics tag; a null value prints as null.
        dump("${event.value} ${params.entries.joinToString { "${it.key.value}=${it.value}" }}", "Analytics")
    }
}
