/*
 * Holds one eagerly created instance, reachable only through getInstance since the constructor is
 * private.
 */
package com.seltafen.repository.toberemoved

// One holder shared by the screens that compare progress
class DataSingletonHolder private constructor() {
    companion object {
        private val instance = DataSingletonHolder()

        fun getInstance(): DataSingletonHolder = instance
    }
}
