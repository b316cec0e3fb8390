/*
 * Adapts the view model's publish call to a one-argument Boolean callback.
 */
package com.seltafen.fitness.modules.groupClasses

internal class PublishOnBookingCallback(private val model: GroupClassViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        model.publish()
    }
}
