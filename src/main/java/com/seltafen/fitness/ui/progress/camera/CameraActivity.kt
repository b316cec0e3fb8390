package com.seltafen.fitness.ui.progress.camera

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.R

/**
 * Stand-in for the camera and gallery picker (a device, not rebuilt): a plain screen that says no
 * camera is available and returns no picture (RESULT_CANCELED) when it is left.
 */
class CameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = getString(R.string.camera_not_available) })
        setResult(Activity.RESULT_CANCELED)
    }
}
