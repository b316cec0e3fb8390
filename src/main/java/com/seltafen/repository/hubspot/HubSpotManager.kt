/*
 * Singleton whose one method puts "HubSpot " before an event name and hands the result to dump.
 */
package com.seltafen.repository.hubspot

import com.seltafen.fitness.support.utils.dump

/**
 * Stand-in for the trainer's HubSpot CRM, which is not rebuilt here: client events are only
 * written to the debug log.
 */
object HubSpotManager {
    fun logHubSpotEvent(event: String) {
        dump("HubSpot $event")
    }
}
