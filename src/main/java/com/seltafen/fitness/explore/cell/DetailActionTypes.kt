/*
 * Lists the two action kinds a detail action cell carries.
 */
package com.seltafen.fitness.explore.cell

enum class DetailActionTypes {
    ACTION_LEADERBOARD, ACTION_CHAT
}
