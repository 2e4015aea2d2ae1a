package com.norlezo.live.core.utils

import android.content.Context
import android.content.pm.PackageManager

object Utils {

    // Returns true if the current app has been granted the specified permission.
    fun hasPermission(context: Context, permission: String?): Boolean {
        val packageManager: PackageManager = context.packageManager
        // permission must not be null; the !! assertion throws NullPointerException otherwise.
        return packageManager.checkPermission(permission!!, context.packageName) ==PackageManager.PERMISSION_GRANTED
    }
}
