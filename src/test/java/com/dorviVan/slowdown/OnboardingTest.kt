/*
 * Runs MainActivity's onboarding on Robolectric through Compose semantics, with apps installed and
 * permissions set through shadows before launch, then reads the Room database and preferences once
 * the scenario closes. Each test inherits AppTest's cleared preferences and tables and its compose
 * rule. One test walks the whole path to the main screen, and the other checks which permission
 * cards start a settings activity.
 */
package com.dorviVan.slowdown

import android.app.AppOpsManager
import android.content.pm.ApplicationInfo
import android.os.Process
import android.provider.Settings
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import com.dorviVan.slowdown.data.preferences.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

class OnboardingTest : AppTest() {
    /**
     * Sets the usage-stats app op to allowed for this app's own uid and package in the shadow
     * AppOpsManager, so usage access counts as granted.
     */
    private fun grantUsageAccess() = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

    @Test
    fun fourStepsStoreChosenAppsAndOpenMainScreen() {
        // Tube gets CATEGORY_VIDEO while Notes keeps the default undefined category, which gives
        // the video flags asserted below.
        installApp("com.tube", "Tube", ApplicationInfo.CATEGORY_VIDEO)
        installApp("com.notes", "Notes")
        grantUsageAccess()
        // Overlay drawing is granted here but not in the second test, so both permissions are in
        // place before launch.
        ShadowSettings.setCanDrawOverlays(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Get started").performClick()
            compose.onNodeWithText("Continue").performClick()
            compose.onNodeWithText("Suggested").assertIsDisplayed()
            // Both rows are tapped so both apps end up stored.
            compose.onNodeWithText("Tube").performClick()
            compose.onNodeWithText("Notes").performClick()
            compose.onNodeWithText("Continue").performClick()
            compose.onNodeWithText("Start the journey").performClick()
            // Waits for the main screen's "Protection" text while idling the main looper.
            compose.waitForText("Protection")
        }
        val stored = runBlocking { database.monitoredAppDao().observeAll().first() }
        // The expected order is Notes then Tube, as the flow's first emission lists them, each
        // paired with its video flag.
        assertEquals(listOf("Notes" to false, "Tube" to true), stored.map { it.appName to it.isVideoApp })
        // Finishing onboarding is expected to have turned serviceEnabled on.
        assertEquals(true, runBlocking { UserPreferences(app).serviceEnabled.first() })
    }

    @Test
    fun onlyUngrantedPermissionCardsOpenSettings() {
        // Only usage access is granted, so the missing-permission message has to show.
        grantUsageAccess()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Get started").performClick()
            compose.onNodeWithText("Required permissions are missing.").assertIsDisplayed()
            compose.onNodeWithText("Usage access").performClick()
            // The already granted card starts no activity.
            assertNull(shadowOf(app).nextStartedActivity)
            compose.onNodeWithText("Display over other apps").performClick()
            // The ungranted overlay card opens the overlay settings screen.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        }
    }
}
