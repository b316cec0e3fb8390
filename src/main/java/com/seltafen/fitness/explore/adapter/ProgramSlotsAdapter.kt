/*
 * Declares ProgramSlotsAdapter as a class with no parameters or members.
 */
package com.seltafen.fitness.explore.adapter

class ProgramSlotsAdapter
