/*
 * Builds spinner lists whose index 0 is a "-" placeholder; any type other than FEET or INCH yields
 * only that.
 */
package com.seltafen.fitness.modules.profile.cell

 fun getList(type: String): List<Any> {
    val list = ArrayList<Any>()
    list.add(0, "-")

    if (type == FEET) {
        // feet values run from 1 to 9
        for (i in 0..8) {
            list.add(i + 1, i + 1)
        }
    } else if (type == INCH) {
        // Index i + 1 holds inch i, so indices 1 to 12 hold 0 to 11.
        for (i in 0..11) {
            list.add(i + 1, i)
        }
    }
    return list
}

const val FEET = "feet"
const val INCH = "inch"
