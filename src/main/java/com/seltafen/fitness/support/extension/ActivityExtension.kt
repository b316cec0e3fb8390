/*
 * Helpers for activities and views: hiding the keyboard, reading screen size and density, finding
 * the status bar height, launching activities, toggling visibility and opening the app settings
 * page. The last two functions switch which activity component is enabled. Each one builds a
 * target class name and finds the first declared activity whose name starts with
 * launcherActivityPath(). It returns early if nothing matches or the match already is the target.
 * Otherwise it enables the target first and then disables the match.
 */
package com.seltafen.fitness.support.extension

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.dump

fun AppCompatActivity.hideKeyboard() {
    KeyboardUtil.hideKeyboard(this)
}

/**
 * These metrics come from system-wide resources rather than an activity's, so no Context is
 * needed, and every access reads the values again.
 */
val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels
val screenDensity: Float
    get() = Resources.getSystem().displayMetrics.density

/**
 * Only the SMALL layout size bucket maps to SMALL; normal, large, xlarge and undefined all fall
 * through to NORMAL.
 */
val screenSize: ScreenSize
    get() = if ((Resources.getSystem().configuration.screenLayout
            and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
) ScreenSize.SMALL else ScreenSize.NORMAL

/**
 * The platform dimen is looked up by name; getIdentifier returns 0 when it is absent, so the
 * result then stays 0.
 */
fun Activity.getStatusBarHeight(): Int {
    var result = 0
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

/**
 * T is reified so that T::class.java is available at runtime; the default empty Bundle means the
 * intent carries no extras.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchActivity(
    bundle: Bundle = Bundle()
) {
    Intent(this, T::class.java).also {
        it.putExtras(bundle)
        startActivity(it)
    }
}

/**
 * False maps to GONE, not INVISIBLE, so the hidden view also gives up its layout space.
 */
fun View.setVisibility(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Both functions compile to a static setVisibility(View, boolean), so this one needs its own JVM
 * name to avoid a signature clash.
 */
@JvmName("setVisibilityOf")
fun setVisibility(view: View, isVisible: Boolean) = view.setVisibility(isVisible)

/**
 * Builds a "package:" URI from the given name, so by default the settings screen opened is this
 * app's own.
 */
fun Activity.openAppSetting(packageName: String = this.packageName) {
    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}


fun Activity.changeEnabledComponent(trainerId : String){
    // Hyphens become underscores because class names cannot hold them; for example, trainerId
    // "ab-12" gives launcherActivityPath() + "ab_12".
    val clsName = this.launcherActivityPath() + trainerId.replace("-","_")
    // From API 33 the PackageInfoFlags overload is used and older versions pass the int flag;
    // activities may be null, so the lookup chain is null-safe.
    val disableName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(
            packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
        )
    } else {
        packageManager.getPackageInfo(
            packageName, PackageManager.GET_ACTIVITIES
        )
    })
        .activities
        ?.map { it.name }
        ?.firstOrNull { it.startsWith(this.launcherActivityPath()) }

    dump("ChangeAppIcon : cid - $trainerId :: disableName - $disableName")
    // With no matching activity there is nothing to disable, so no component is touched.
    if (disableName.isNullOrEmpty()){
        return
    }
    if (clsName == disableName) {
        return
    }
    // The target is enabled before the old match is disabled, so neither goes disabled first.
    // DONT_KILL_APP keeps the process alive, and any failure, such as a class name that is not
    // declared, is caught and printed.
    try {
        packageManager.setComponentEnabledSetting(
            ComponentName(this, clsName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(this, disableName),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }catch (e : Exception){
        e.printStackTrace()
    }
}


/**
 * The same flow as changeEnabledComponent, but the target is launcherActivityPath() itself with no
 * trainer suffix.
 */
fun Activity.resetComponent(){
    val clsName = this.launcherActivityPath().toString()
    val disableName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(
            packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
        )
    } else {
        packageManager.getPackageInfo(
            packageName, PackageManager.GET_ACTIVITIES
        )
    })
        .activities
        ?.map { it.name }
        ?.firstOrNull { it.startsWith(this.launcherActivityPath()) }

    dump("ChangeAppIcon : cid - :: disableName - $disableName")
    if (disableName.isNullOrEmpty()){
        return
    }
    if (clsName == disableName) {
        return
    }

      try {
        packageManager.setComponentEnabledSetting(
            ComponentName(this, clsName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(this, disableName),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }catch (e : Exception){
        e.printStackTrace()
    }
}
