package com.dorviVan.slowdown

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.MutablePreferences
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.preferences.*
import kotlinx.coroutines.*
import kotlinx.coroutines.Dispatchers
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each test starts with empty preferences and tables, and a compose rule for the activities it opens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun clearStoredState() = runBlocking(Dispatchers.IO) {
        UserPreferences(app).edit { it.clear() }
        database.clearAllTables()
    }
}

val app: Application get() = ApplicationProvider.getApplicationContext()
val database: AppDatabase get() = AppDatabase.getInstance(app)

fun editPreferences(transform: (MutablePreferences) -> Unit) = runBlocking { UserPreferences(app).edit(transform) }

/** Installs a launchable app with [label] and ApplicationInfo [category]. */
fun installApp(packageName: String, label: String, category: Int = ApplicationInfo.CATEGORY_UNDEFINED) {
    val info = ApplicationInfo().also { it.packageName = packageName; it.category = category }
    val activity = ActivityInfo().also { it.packageName = packageName; it.applicationInfo = info }
    shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = info })
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
        ResolveInfo().also { it.nonLocalizedLabel = label; it.activityInfo = activity }
    )
}

/** A monitored app as the app list adds it, with [mode] and [limit] set. */
fun monitored(packageName: String, name: String, mode: String = "SOFT_REMINDER", limit: Int? = null, countdown: Int = 10) =
    MonitoredApp(packageName, name, "SOFT_REMINDER", countdown, null, true, limit, mode, false, null)

fun store(vararg apps: MonitoredApp) = runBlocking { apps.forEach { database.monitoredAppDao().insert(it) } }

/** Waits for [condition], running the work posted to the main looper (view model and activity scopes) meanwhile. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(5_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

fun ComposeTestRule.waitForText(text: String) = waitFor { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Launches MainActivity past the onboarding and runs [block] while it is open. */
fun ComposeTestRule.onMainScreen(block: () -> Unit) {
    editPreferences { it.setOnboardingCompleted(true) }
    ActivityScenario.launch(MainActivity::class.java).use {
        waitForText("Protection")
        block()
    }
}
