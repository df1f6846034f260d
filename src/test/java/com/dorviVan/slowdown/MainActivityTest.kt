package com.dorviVan.slowdown

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorviVan.slowdown.data.preferences.setOnboardingCompleted
import com.dorviVan.slowdown.data.preferences.setServiceEnabled
import com.dorviVan.slowdown.service.UsageMonitorService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    @Test
    fun startsOnMainScreenWithTabsAboutAndService() {
        editPreferences {
            it.setOnboardingCompleted(true)
            it.setServiceEnabled(true)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Protection").assertIsDisplayed()
            assertEquals(UsageMonitorService::class.java.name, shadowOf(app).nextStartedService.component?.className)
            compose.onNodeWithText("Statistics").performClick()
            compose.onNodeWithText("No use recorded on this day.").assertIsDisplayed()
            compose.onNodeWithText("Apps").performClick()
            compose.onNodeWithText("Search apps").assertIsDisplayed()
            compose.onNodeWithText("Settings").performClick()
            compose.onNodeWithText("Required permissions").assertIsDisplayed()
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("About SlowDown"))
            compose.onNodeWithText("About SlowDown").performClick()
            compose.onNodeWithText("Version 1.0").assertIsDisplayed()
            compose.onNodeWithText("Dashboard").performClick()
            compose.onNodeWithText("Protection").assertIsDisplayed()
        }
    }
}
