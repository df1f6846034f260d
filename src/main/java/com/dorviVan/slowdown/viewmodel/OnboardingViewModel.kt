/*
 * Holds the onboarding flow's state: the step number, the permission list and the set of chosen
 * package names. The suggested and other app lists are split once at construction, with one
 * category lookup per launchable app. next and back only move the step counter, so the screen
 * decides when each may be called. complete reads the default countdown and inserts one row per
 * chosen app. Only after every insert does it set the onboarding and service flags in a single
 * preferences edit.
 */
package com.dorviVan.slowdown.viewmodel

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.data.preferences.setOnboardingCompleted
import com.dorviVan.slowdown.data.preferences.setServiceEnabled
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.util.appCategory
import com.dorviVan.slowdown.util.loadLaunchableApps
import com.dorviVan.slowdown.util.newMonitoredApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Onboarding steps: 0 welcome, 1 permissions, 2 app selection, 3 done.
 */
class OnboardingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * An app whose category is CATEGORY_UNDEFINED, such as one removed since the app list was
     * read, falls into the second list.
     */
    private val suggestedCategories = setOf(
        ApplicationInfo.CATEGORY_VIDEO,
        ApplicationInfo.CATEGORY_SOCIAL,
        ApplicationInfo.CATEGORY_GAME,
        ApplicationInfo.CATEGORY_NEWS
    )

    /**
     * next and back change the value by one with no bounds, so calling back at step 0 gives -1.
     */
    val step = MutableStateFlow(0)
    val permissions = MutableStateFlow<List<PermissionItem>>(emptyList())
    /**
     * Holds package names, so toggling and the filter in complete compare strings rather than
     * AppInfo objects.
     */
    val selectedApps = MutableStateFlow<Set<String>>(emptySet())

    /** Launchable apps split into suggested (distracting categories) and the others. */
    val apps: Pair<List<AppInfo>, List<AppInfo>> = loadLaunchableApps(application)
        .partition { appCategory(application, it.packageName) in suggestedCategories }

    fun next() {
        step.value++
    }

    fun back() {
        step.value--
    }

    /** Leaves app selection with nothing chosen. */
    fun skipAppSelection() {
        // Cleared before leaving, so complete inserts nothing even if apps were toggled earlier
        // and the user then skipped.
        selectedApps.value = emptySet()
        next()
    }

    fun toggleApp(packageName: String) {
        val selected = selectedApps.value
        // With {"a"} selected, toggling "a" gives an empty set and toggling "b" gives {"a", "b"}.
        // A new set is assigned each time so the StateFlow emits.
        selectedApps.value = if (packageName in selected) selected - packageName else selected + packageName
    }

    suspend fun refreshPermissions() {
        // Keeps granted items too, unlike DashboardViewModel, which keeps only required ones that
        // are still missing.
        permissions.value = loadPermissions(getApplication())
    }

    /** Stores the chosen apps as monitored apps, then marks onboarding done and protection on. */
    fun complete() {
        viewModelScope.launch {
            val context = getApplication<Application>()
            val prefs = UserPreferences(context)
            // The default countdown is read once and shared by every row this call inserts.
            val countdown = prefs.defaultCountdown.first()
            val dao = AppDatabase.getInstance(context).monitoredAppDao()
            (apps.first + apps.second).filter { it.packageName in selectedApps.value }
                .forEach { dao.insert(newMonitoredApp(context, it, countdown)) }
            // Both flags go in one edit, so they are stored together.
            prefs.edit {
                it.setOnboardingCompleted(true)
                it.setServiceEnabled(true)
            }
        }
    }
}
