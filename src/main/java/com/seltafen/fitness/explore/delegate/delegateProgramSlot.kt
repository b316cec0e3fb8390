/*
 * Declares an empty class named delegateProgramSlot, with no members.
 */
package com.seltafen.fitness.explore.delegate

class delegateProgramSlot
