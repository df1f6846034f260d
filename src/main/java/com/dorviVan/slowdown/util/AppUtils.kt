package com.dorviVan.slowdown.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.ui.screen.RestrictionMode

/**
 * The apps with a launcher entry, this one left out, sorted by name.
 */
fun loadLaunchableApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    return pm.queryIntentActivities(launcher, 0)
        .map { AppInfo(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
        .filter { it.packageName != context.packageName }
        .distinctBy { it.packageName }
        .sortedBy { it.appName.lowercase() }
}

/** The app's [ApplicationInfo.category], or CATEGORY_UNDEFINED when it is not installed. */
fun appCategory(context: Context, packageName: String): Int = try {
    context.packageManager.getApplicationInfo(packageName, 0).category
} catch (e: PackageManager.NameNotFoundException) {
    ApplicationInfo.CATEGORY_UNDEFINED
}

/** A newly monitored app: a soft reminder with [countdownSeconds] and no daily limit. */
fun newMonitoredApp(context: Context, app: AppInfo, countdownSeconds: Int): MonitoredApp {
    val isVideoApp = appCategory(context, app.packageName) == ApplicationInfo.CATEGORY_VIDEO
    val mode = RestrictionMode.SOFT_REMINDER.name
    return MonitoredApp(app.packageName, app.appName, mode, countdownSeconds, null, true, null, mode, isVideoApp, null)
}
