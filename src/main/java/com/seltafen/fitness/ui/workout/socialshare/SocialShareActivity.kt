/*
 * Builds its screen in code from a SocialShareInfo extra. The screen holds one text with the
 * title, duration, calories and trainer name, and a button that sends that same text through the
 * system chooser.
 */
package com.seltafen.fitness.ui.workout.socialshare

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.support.utils.Constants

/**
 * Shows the finished workout's totals and hands them to the system share sheet as text.
 */
class SocialShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getParcelableExtra<SocialShareInfo>(Constants.KEY_SOCIAL_SHARE_INFO)
        // Without the extra, the activity closes at once.
        if (info == null) {
            finish()
            return
        }
        // duration is divided by 60 with integer division: 150 gives 2 and 59 gives 0.
        val text = getString(
            R.string.social_share_text, info.title, info.duration / 60, info.calories, info.trainerName
        )
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { this.text = text })
        layout.addView(Button(this).apply {
            setText(R.string.share)
            setOnClickListener {
                // Only plain text is shared; imagePath and the heart rate fields are not used
                // here.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, getString(R.string.share)))
            }
        })
        setContentView(layout)
    }
}
