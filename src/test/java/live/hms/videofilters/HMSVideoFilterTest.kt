/*
 * Checks that HMSVideoFilter keeps one GPUImage filter per adjustment kind in a single filter
 * group and updates that group in place. The shadowed ActivityManager reports OpenGL ES 2.0 so
 * that init can proceed under Robolectric. Setters take effect asynchronously, so the test polls
 * the progress getters through waitUntil before it asserts.
 */
package live.hms.videofilters

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import kotlinx.coroutines.runBlocking
import live.hms.video.sdk.HMSSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HMSVideoFilterTest {

    private fun waitUntil(condition: () -> Boolean) {
        // Polls at most 200 times, 10 ms apart (about 2 s), and then throws so the test fails
        // instead of hanging.
        repeat(200) { if (condition()) return else Thread.sleep(10) }
        throw AssertionError("condition not met")
    }

    @Test
    fun settingsBuildOneFilterPerKindAndUpdateItInPlace() {
        val context = RuntimeEnvironment.getApplication()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 0x20000 is the packed form of OpenGL ES version 2.0, with the major version in the upper
        // 16 bits.
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val filter = HMSVideoFilter(HMSSDK(context))
        runBlocking { filter.init() }

        filter.setBrightness(0.75f)
        filter.setContrast(0.25f)
        waitUntil { filter.getContrastProgress() == 0.25f }
        val group = filter.hmsFilter!!
        assertEquals(listOf(GPUImageBrightnessFilter::class, GPUImageContrastFilter::class), group.filters.map { it::class })
        assertEquals(0.75f, filter.getBrightnessProgress())

        filter.setBrightness(0.999f)
        // 0.999 reads back as 0.99, and as 99 in the used-filters map below, where contrast's 0.25
        // shows as 25.
        waitUntil { filter.getBrightnessProgress() == 0.99f }
        assertSame(group, filter.hmsFilter)
        assertEquals(mapOf(VideoFilter.BRIGHTNESS to 99, VideoFilter.CONTRAST to 25), filter.getCurrentUsedFilters())
        assertEquals(0f, filter.getRednessProgress())
    }
}
