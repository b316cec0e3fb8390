/*
 * Passes unit settings to CustomerSettingFormRemoteUseCase for the injected user or, when that id
 * is empty, for the header's user.
 */
package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.fitness.network.HeaderManager

/**
 * Saves the unit system the user picked ("metric" or "imperial", key unit_system) and any unit
 * chosen per kind (key unit_details). The profile listener then shows every value in the new units.
 */
class UnitSettingUseCase(
    private val headerManager: HeaderManager,
    private val userId: String,
    private val customerSettingFormRemoteUseCase: CustomerSettingFormRemoteUseCase
) {
    fun execute(map: Map<String, Any?>) {
        // If both ids are empty or the map is empty, nothing is written.
        customerSettingFormRemoteUseCase.updateSettings(userId.ifEmpty { headerManager.userId }, map)
    }
}
