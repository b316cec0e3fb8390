/*
 * Helpers for toasts, dp and pixel conversion, screen metrics, connectivity, the launcher entry
 * and drawing a drawable into a bitmap. One function of each extension-and-plain pair carries a
 * JvmName because both would otherwise compile to the same JVM signature. Conversions read the
 * system display metrics, so they need no Context.
 */
package com.seltafen.fitness.support.extension

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.DimenRes
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.showShortToast(message: String?) {
    // A null message shows an empty toast instead of failing.
    Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT).show()
}

@JvmName("showShortToastOn")
fun showShortToast(context: Context, message: String?) = context.showShortToast(message)

fun Context.showLongToast(message: String?) {
    Toast.makeText(this, message ?: "", Toast.LENGTH_LONG).show()
}

@JvmName("showLongToastOn")
fun showLongToast(context: Context, message: String?) = context.showLongToast(message)

fun Fragment.showShortToast(message: String?) {
    // Nothing is shown once the fragment is detached, since its context is then null.
    context?.showShortToast(message)
}

fun Fragment.showLongToast(message: String?) {
    context?.showLongToast(message)
}

private val density: Float get() = Resources.getSystem().displayMetrics.density

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 3 dp is 7.875 and
 * gives 8.
 */
fun Int.dpToPixels(): Int = (this * density + 0.5f).toInt()

fun Float.dpToPixels(): Int = (this * density + 0.5f).toInt()

@JvmName("dpToPixelsOf")
fun dpToPixels(dp: Int): Int = dp.dpToPixels()

@JvmName("dpToPixelsOfFloat")
fun dpToPixels(dp: Float): Int = dp.dpToPixels()

fun Int.pixelsToDp(): Int = (this / density + 0.5f).toInt()

/**
 * Unlike dpToPixels this truncates and uses the context's own metrics: at density 2.625, 3 dp
 * gives 7.
 */
fun Context.dipToPixels(dip: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.displayMetrics).toInt()

fun Context.getDimenFromRes(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

enum class ScreenSize {
    SMALL,
    NORMAL
}

fun getScreenSize(): ScreenSize = screenSize

fun Context.isNetworkAvailable(): Boolean {
    // No connectivity service, no active network or no capabilities for it all report false.
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The common start of the names of the launcher entries (one alias per trainer logo). */
fun Context.launcherActivityPath(): String = "$packageName.Launcher"

/** The launcher entry of this app that is enabled now. */
fun Context.launcherActivityAlias(): String? =
    packageManager.queryIntentActivities(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), 0
    ).firstOrNull()?.activityInfo?.name

fun getBitmapFromVectorDrawable(context: Context, drawable: Drawable?, width: Int, height: Int): Bitmap? {
    drawable ?: return null
    // Bitmap.createBitmap rejects a width or height of zero or less, so both must be positive.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The drawable is stretched to fill the whole bitmap, whatever its intrinsic size.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
