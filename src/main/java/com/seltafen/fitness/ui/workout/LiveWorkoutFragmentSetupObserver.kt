/*
 * Function object that starts the held MediaPlayer only when invoked with true; false and null
 * leave it untouched.
 */
package com.seltafen.fitness.ui.workout

import android.media.MediaPlayer

internal class LiveWorkoutFragmentSetupObserver: (Boolean?) -> Unit {
    private var mp: MediaPlayer

    constructor(mp: MediaPlayer) {
        this.mp = mp
    }

    override fun invoke(b: Boolean?) {
        if (b == true) {
            mp.start()
        }
    }
}
