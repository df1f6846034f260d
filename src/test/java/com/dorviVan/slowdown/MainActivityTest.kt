/*
 * Launches the main screen and checks, through Robolectric shadows, the tab navigation and the
 * service that starts when protection is on. The protection switch must start and then stop the
 * service. The remaining tests check the manual confirmation on a device where isMiui is true, the
 * reminder text dialog, and the per-app language. Each setting is read back from the preferences
 * or from LocaleManager after the UI action.
 */
package com.dorviVan.slowdown

import android.app.LocaleManager
import androidx.compose.ui.test.*
import com.dorviVan.slowdown.data.preferences.*
import com.dorviVan.slowdown.service.UsageMonitorService
import java.time.LocalDate
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

class MainActivityTest : AppTest() {
    @Test
    fun startsOnMainScreenWithTabsAboutAndService() {
        // Stored before launch, so the service should start as soon as the main screen opens.
        editPreferences { it.setServiceEnabled(true) }
        compose.onMainScreen {
            // nextStartedService takes the started-service intent off the shadow's queue.
            assertEquals(UsageMonitorService::class.java.name, shadowOf(app).nextStartedService.component?.className)
            compose.onNodeWithText("Statistics").performClick()
            // The Statistics tab shows the chosen date, which starts as today in
            // LocalDate.toString() form.
            compose.onNodeWithText(LocalDate.now().toString()).assertIsDisplayed()
            compose.onNodeWithText("Apps").performClick()
            compose.onNodeWithText("Search apps").assertIsDisplayed()
            openSettingsAt("About SlowDown")
            compose.onNodeWithText("About SlowDown").performClick()
            compose.onNodeWithText("Version 1.0").assertIsDisplayed()
            compose.onNodeWithText("Dashboard").performClick()
            compose.onNodeWithText("Protection").assertIsDisplayed()
        }
    }

    /**
     * The settings list is lazy, so a node far down exists only after scrolling. The list is found
     * by its scroll-to-index action.
     */
    private fun openSettingsAt(text: String) {
        compose.onNodeWithText("Settings").performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    }

    @Test
    fun protectionSwitchStartsAndStopsTheService() = compose.onMainScreen {
        // onNode needs exactly one match, so the Dashboard must have a single toggleable node.
        compose.onNode(isToggleable()).performClick()
        // peekNextStartedService only checks, without taking the intent, so nextStartedService
        // below still returns it.
        compose.waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(UsageMonitorService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        compose.onNode(isToggleable()).performClick()
        compose.waitFor { shadowOf(app).nextStoppedService != null }
    }

    /**
     * The taller screen qualifier gives the settings list more room.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun miuiItemIsConfirmedByHand() {
        // Set before launch, so isMiui is true and loadPermissions adds the three hand-confirmed
        // items.
        ShadowBuild.setManufacturer("Xiaomi")
        compose.onMainScreen {
            openSettingsAt("Lock in recent apps (MIUI)")
            // Counts the "Confirmed" labels already shown, so the check below does not depend on
            // which other permissions are granted.
            val confirmed = compose.onAllNodesWithText("Confirmed").fetchSemanticsNodes().size
            // The first "Confirm" belongs to the background popup item, as the stored flag below
            // shows.
            compose.onAllNodesWithText("Confirm")[0].performClick()
            compose.waitFor { compose.onAllNodesWithText("Confirmed").fetchSemanticsNodes().size == confirmed + 1 }
            val prefs = runBlocking { UserPreferences(app).data.first() }
            assertEquals(true, prefs[UserPreferences.MIUI_BACKGROUND_POPUP_CONFIRMED])
        }
    }

    @Test
    fun reminderDialogStoresTheTexts() = compose.onMainScreen {
        openSettingsAt("Edit")
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("One reminder per line").assertExists()
        // The field is found as an editable node that also has the hint text. Typing "\n" gives
        // two lines.
        compose.onNode(hasSetTextAction() and hasText("One reminder per line")).performTextInput("Breathe\nStretch")
        compose.onNodeWithText("Confirm").performClick()
        // The save runs in a coroutine, so the test polls the preference until the dialog's text
        // is stored.
        compose.waitFor {
            runBlocking { UserPreferences(app).customReminderTexts.first() } == "Breathe\nStretch"
        }
    }

    @Test
    fun choosingALanguageSetsTheAppLocale() = compose.onMainScreen {
        openSettingsAt("简体中文")
        compose.onNodeWithText("简体中文").performClick()
        // The tag the platform stores is checked, not the UI.
        assertEquals("zh-CN", app.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
    }
}
