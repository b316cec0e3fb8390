/*
 * Lists the app modules, each paired with a lowercase string value.
 */
package com.seltafen.repository.data

enum class AppModules(val value: String) {
    Workout("workout"), Nutrition("nutrition"), Water("water"), Activity("activity")

}
