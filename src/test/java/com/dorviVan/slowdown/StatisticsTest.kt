/*
 * Seeds monitored apps, usage rows and intervention rows straight into Room, then checks the
 * statistics screen's totals, counts, row order and day navigation. A second test checks the view
 * model's duration format directly.
 */
package com.dorviVan.slowdown

import androidx.compose.ui.test.*
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import com.dorviVan.slowdown.viewmodel.StatisticsViewModel
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.Config

class StatisticsTest : AppTest() {
    @Test
    @Config(qualifiers = "h1000dp")
    fun chartAndListFollowTheChosenDay() {
        val today = LocalDate.now()
        val yesterday = today.minusDays(1)
        store(monitored("com.alpha", "Alpha"), monitored("com.beta", "Beta"))
        runBlocking {
            // Today Alpha has 30 minutes and Beta 91. The 500 minutes of the unmonitored com.other
            // are not in the expected total, and yesterday only Alpha has usage.
            listOf(
                UsageRecord("com.alpha", today.toString(), 30, 0),
                UsageRecord("com.beta", today.toString(), 91, 0),
                UsageRecord("com.other", today.toString(), 500, 0),
                UsageRecord("com.alpha", yesterday.toString(), 45, 0)
            ).forEach { database.usageRecordDao().insert(it) }
            // This is noon local time today. noon + 1 also falls today, while noon - 86_400_000 is
            // noon yesterday, so today holds 2 interventions.
            val noon = today.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            listOf(noon, noon + 1, noon - 86_400_000).forEach {
                database.interventionDao().insert(InterventionRecord(0, "com.alpha", "Alpha", it, "SOFT_REMINDER", "USE_MORE", 10, 2))
            }
        }
        compose.onMainScreen {
            compose.onNodeWithText("Statistics").performClick()
            compose.waitForText("Beta")
            compose.onNodeWithText(today.toString()).assertExists()
            // 30 + 91 = 121 minutes, shown as 2h 1m.
            compose.onNodeWithText("2h 1m").assertExists()
            compose.onNodeWithText("2").assertExists()
            // Beta's 91 minutes read as 1h 31m.
            compose.onNodeWithText("1h 31m").assertExists()
            val beta = compose.onNodeWithText("Beta").fetchSemanticsNode().positionInRoot.y
            // Beta, with more minutes, is listed above Alpha.
            assertTrue(beta < compose.onNodeWithText("Alpha").fetchSemanticsNode().positionInRoot.y)
            // The next-day button is disabled while today is shown.
            compose.onNodeWithContentDescription("后一天").assertIsNotEnabled()

            compose.onNodeWithContentDescription("前一天").performClick()
            compose.onNodeWithText(yesterday.toString()).assertExists()
            compose.waitFor { compose.onAllNodesWithText("Beta").fetchSemanticsNodes().isEmpty() }
            // Alpha's 45 minutes are yesterday's only usage, so that text is expected twice.
            compose.onAllNodesWithText("45m").assertCountEquals(2)
            compose.onNodeWithContentDescription("后一天").performClick()
            compose.onNodeWithText(today.toString()).assertExists()
        }
    }

    @Test
    fun formatDurationSwitchesToHoursAtSixty() {
        val viewModel = StatisticsViewModel(app)
        // 0 and 59 stay in minutes, while 60 becomes 1h 0m and 65 becomes 1h 5m.
        assertEquals(listOf("0m", "59m", "1h 0m", "1h 5m"), listOf(0, 59, 60, 65).map(viewModel::formatDuration))
    }
}
