package com.seltafen.fitness.support.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

private fun Context.hasAll(permissions: Array<String>) =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Runs an action at once when its permissions are granted, else asks for them; the answer comes
 * to the fragment's onRequestPermissionsResult with the request code.
 */
interface PermissionCheckerForFragment {

    fun areAllPermissionsGranted(fragment: Fragment, permissions: Array<String>): Boolean =
        fragment.context?.hasAll(permissions) == true

    fun checkPermissionAndExecute(
        fragment: Fragment,
        permissions: List<String>,
        requestCode: Int,
        onGranted: () -> Unit = {}
    ) {
        val array = permissions.toTypedArray()
        if (areAllPermissionsGranted(fragment, array)) onGranted()
        else fragment.requestPermissions(array, requestCode)
    }
}

/**
 * The same for an activity; the answer comes to its onRequestPermissionsResult.
 */
interface PermissionCheckerForActivity {

    fun checkPermissionAndExecute(
        activity: Activity,
        permission: String,
        requestCode: Int,
        onGranted: () -> Unit = {}
    ) {
        if (activity.hasAll(arrayOf(permission))) onGranted()
        else ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }
}
