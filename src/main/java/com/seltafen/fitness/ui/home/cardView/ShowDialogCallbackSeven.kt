/*
 * A singleton callback that does nothing when it is invoked.
 */
package com.seltafen.fitness.ui.home.cardView

object ShowDialogCallbackSeven : Function0<Unit> { override fun invoke() {} }
