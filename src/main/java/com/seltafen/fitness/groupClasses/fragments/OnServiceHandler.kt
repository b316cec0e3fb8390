/*
 * Receives a service tapped in ServicesListFragment, which notifies every implementer.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell

interface OnServiceHandler {
    fun onServiceSelect(cell: ServiceMetaCell)
}
