/*
 * Lists tag categories, each carrying the string key used to look a tag up, as getProgramSlotIds
 * does for WO_SLOTS through TagsRepository.getTagWrap.
 */
package com.seltafen.repository.components

enum class TAGS(val value: String) {

    BODYPARTS("bodyParts"),
    EQUIPMENTS("equipments"),
    MUSCLEGROUPS("muscleGroups"),
    NUTRITION("nutrition"),
    MEAL_CATEGORIES("mealCategories"),
    SERVING("serving"),
    PROFILE("profile"),
    UNITS("unitType"),
    MEASUREMENTS("measurables"),
    SIDES("sides"),
    WOSUBTYPES("woSubTypes"),
    MANUAL_WORKOUTS("manualWorkouts"),
    PHOTOS("photos"),
    REMINDERS("reminders"),
    GC_TYPES("gcTypes"),
    ALT_WO("altwo"),
    WO_SLOTS("woslots"),
    DAY_TAGS("daytags")
}
