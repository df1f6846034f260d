/*
 * Reads the current state of each permission into PermissionItems, and opens the settings page
 * where each one is granted. loadPermissions always returns the four platform checks, in that
 * order. When isMiui is true, it appends the three hand-confirmed items, whose state comes from
 * stored preference flags; a flag that was never set counts as not granted. Each item is a
 * snapshot, so the view models call loadPermissions again after the user returns or confirms
 * something.
 */
package com.dorviVan.slowdown.viewmodel

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.annotation.StringRes
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.preferences.UserPreferences
import kotlinx.coroutines.flow.first

/**
 * The permissions the app asks for. MIUI's own three have no API: their state is the flag the user
 * stored after confirming them by hand.
 */
enum class PermissionType(@StringRes val title: Int, val isRequired: Boolean) {
    /**
     * Only this entry and OVERLAY are marked required, and DashboardViewModel lists only required
     * items that are not granted.
     */
    USAGE_ACCESS(R.string.permission_usage_access, true),
    OVERLAY(R.string.permission_overlay, true),
    NOTIFICATIONS(R.string.permission_notifications, false),
    BATTERY_OPTIMIZATION(R.string.permission_battery, false),
    MIUI_BACKGROUND_POPUP(R.string.permission_miui_background_popup, false),
    MIUI_BATTERY_SAVER(R.string.permission_miui_battery_saver, false),
    MIUI_LOCK_APP(R.string.permission_miui_lock_app, false)
}

/**
 * isGranted is fixed when the item is built and does not follow later changes in settings.
 */
data class PermissionItem(val type: PermissionType, val isGranted: Boolean)

/**
 * Decided by the manufacturer string alone, compared ignoring case.
 */
fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

/** The current state of every permission that applies to this device. */
suspend fun loadPermissions(context: Context): List<PermissionItem> {
    val pkg = context.packageName
    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    /**
     * Only MODE_ALLOWED counts as granted. Any other mode the op returns, such as MODE_DEFAULT,
     * gives false.
     */
    val usage = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg) ==
        AppOpsManager.MODE_ALLOWED
    /**
     * Mutable so the three manual items can be appended. The list order is the order the screens
     * show.
     */
    val items = mutableListOf(
        PermissionItem(PermissionType.USAGE_ACCESS, usage),
        PermissionItem(PermissionType.OVERLAY, Settings.canDrawOverlays(context)),
        PermissionItem(
            PermissionType.NOTIFICATIONS,
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
        ),
        PermissionItem(
            PermissionType.BATTERY_OPTIMIZATION,
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(pkg)
        )
    )
    if (isMiui()) {
        // first() reads one snapshot of all stored preferences, enough for the three flags below.
        val prefs = UserPreferences(context).data.first()
        // `?: false` makes a flag the user never confirmed read as not granted.
        items += listOf(
            PermissionType.MIUI_BACKGROUND_POPUP to UserPreferences.MIUI_BACKGROUND_POPUP_CONFIRMED,
            PermissionType.MIUI_BATTERY_SAVER to UserPreferences.MIUI_BATTERY_SAVER_CONFIRMED,
            PermissionType.MIUI_LOCK_APP to UserPreferences.MIUI_LOCK_APP_CONFIRMED
        ).map { (type, key) -> PermissionItem(type, prefs[key] ?: false) }
    }
    return items
}

/** Opens the system page where the user grants [type]. */
fun openPermissionSettings(context: Context, type: PermissionType) {
    // The "package:" URI scopes the overlay page and the app details page to this app.
    val packageUri = Uri.parse("package:${context.packageName}")
    val intent = when (type) {
        PermissionType.USAGE_ACCESS -> Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        PermissionType.OVERLAY -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
        // The notification page takes the package as an extra rather than as a data URI.
        PermissionType.NOTIFICATIONS -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // This action opens the general battery optimization list, with no URI naming this app.
        PermissionType.BATTERY_OPTIMIZATION -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        else -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
    }
    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as the Application
    // passed in by view models.
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
