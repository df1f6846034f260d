/*
 * Drives the Apps tab through the Compose test rules and checks the rows that the DAO stores. Each
 * test installs or stores apps before the main screen opens. The tests then click through adding,
 * removing, editing and searching. After an asynchronous write, they wait for the stored rows to
 * settle before comparing them. storedApps blocks the test thread for the first list the DAO
 * emits.
 */
package com.dorviVan.slowdown

import android.content.pm.ApplicationInfo
import androidx.compose.ui.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test

class AppListTest : AppTest() {
    /**
     * first() takes the list as it is now, so callers use waitFor when a write may still be
     * running.
     */
    private fun storedApps() = runBlocking { database.monitoredAppDao().observeAll().first() }

    @Test
    fun addsAnAppThenRemovesItAfterConfirming() {
        // The video category makes newMonitoredApp set isVideoApp, which is why the expected row
        // is copied with isVideoApp = true.
        installApp("com.tube", "Tube", ApplicationInfo.CATEGORY_VIDEO)
        installApp("com.notes", "Notes")
        compose.onMainScreen {
            compose.onNodeWithText("Apps").performClick()
            // The list is sorted by lowercase name, "notes" before "tube", so index 1 is Tube's
            // Add button.
            compose.onAllNodesWithText("Add")[1].performClick()
            // No usage was stored, so today's minutes read 0.
            compose.waitForText("Soft reminder · Today 0 min")
            assertEquals(listOf(monitored("com.tube", "Tube").copy(isVideoApp = true)), storedApps())
            // The first click is the icon found by content description. The second is the button
            // labelled "Remove" in the confirmation that follows.
            compose.onNodeWithContentDescription("Remove").performClick()
            compose.onNodeWithText("Remove").performClick()
            compose.waitFor { storedApps().isEmpty() }
        }
    }

    @Test
    fun detailStoresModeCountdownAndLimit() {
        // Only stored, not installed. The detail screen works from the database row.
        store(monitored("com.tube", "Tube"))
        compose.onMainScreen {
            compose.onNodeWithText("Apps").performClick()
            compose.waitForText("Tube")
            compose.onNodeWithText("Tube").performClick()
            compose.waitForText("Strict limit")
            compose.onNodeWithText("Strict limit").performClick()
            // The countdown field starts at the helper's default of 10 and is replaced with 20.
            compose.onNodeWithText("10").performTextReplacement("20")
            compose.onNodeWithText("Daily limit (minutes)").performTextInput("45")
            compose.onNodeWithText("Save").performScrollTo().performClick()
            // The test waits for the saved mode before comparing the whole row. The expected row
            // passes mode, limit 45 and countdown 20, in the order the helper's other calls use.
            compose.waitFor { storedApps().single().limitMode == "STRICT_LIMIT" }
            assertEquals(monitored("com.tube", "Tube", "STRICT_LIMIT", 45, 20), storedApps().single())
        }
    }

    @Test
    fun searchFiltersByNameAndCloseClears() {
        installApp("com.tube", "Tube")
        installApp("com.notes", "Notes")
        compose.onMainScreen {
            compose.onNodeWithText("Apps").performClick()
            // The only node with a set-text action is the search field. Lowercase "tu" still
            // matches "Tube".
            compose.onNode(hasSetTextAction()).performTextInput("tu")
            compose.onNodeWithText("Notes").assertDoesNotExist()
            compose.onNodeWithText("Tube").assertExists()
            // Clearing the query brings back apps that the filter had hidden.
            compose.onNodeWithContentDescription("Clear search").performClick()
            compose.onNodeWithText("Notes").assertExists()
        }
    }
}
