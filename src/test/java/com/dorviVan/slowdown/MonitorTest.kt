package com.dorviVan.slowdown

import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.service.UsageMonitorService
import com.dorviVan.slowdown.service.UsageWarningType
import com.dorviVan.slowdown.ui.warning.UsageWarningActivity
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder

class MonitorTest : AppTest() {
    private val dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private val minute = 60_000L

    private fun event(pkg: String, minuteOfDay: Long, type: Int, cls: String = "$pkg.Main") =
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(
            EventBuilder.buildEvent().setPackage(pkg).setClass(cls).setEventType(type)
                .setTimeStamp(dayStart + minuteOfDay * minute).build()
        )

    /** Brings [pkg] to the front at [minuteOfDay], polls, and returns the warning opened, if any. */
    private fun UsageMonitorService.front(pkg: String, minuteOfDay: Long, cls: String = "$pkg.Main"): Intent? {
        event(pkg, minuteOfDay, Event.ACTIVITY_RESUMED, cls)
        runBlocking { poll(dayStart + minuteOfDay * minute + 1_000) }
        event(pkg, minuteOfDay + 1, Event.ACTIVITY_PAUSED, cls)
        return shadowOf(app).nextStartedActivity
    }

    private fun Intent?.type() = this?.getStringExtra(UsageWarningActivity.EXTRA_TYPE)

    private fun records() = runBlocking { database.interventionDao().observeBetween(0, Long.MAX_VALUE).first() }

    /** Opens the warning for Tube, runs [block], then returns the one stored choice and whether home opened. */
    private fun warning(type: UsageWarningType, block: (ActivityScenario<UsageWarningActivity>) -> Unit): Pair<InterventionRecord?, Boolean> {
        val intent = UsageWarningActivity.intent(app, monitored("com.tube", "Tube", countdown = 5), type)
        ActivityScenario.launch<UsageWarningActivity>(intent).use(block)
        val home = generateSequence { shadowOf(app).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_HOME) }
        return records().singleOrNull()?.copy(id = 0, timestamp = 0) to home
    }

    @Test
    fun warnsByModeAndTodaysMinutesAndRecordsUsage() {
        store(
            monitored("soft", "Soft", countdown = 7),
            monitored("softover", "SoftOver", limit = 30),
            monitored("strictover", "StrictOver", "STRICT_LIMIT", 30),
            monitored("strictunder", "StrictUnder", "STRICT_LIMIT", 60),
            monitored("blocked", "Blocked", "COMPLETELY_BLOCKED"),
            monitored("none", "None", "NO_INTERVENTION"),
            monitored("off", "Off").copy(isEnabled = false)
        )
        listOf("softover", "strictover", "strictunder").forEachIndexed { i, pkg ->
            event(pkg, 60L * i, Event.ACTIVITY_RESUMED)
            event(pkg, 60L * i + 40, Event.ACTIVITY_PAUSED)
        }
        val service = Robolectric.setupService(UsageMonitorService::class.java)
        val soft = service.front("soft", 300)
        assertEquals("SOFT_REMINDER" to 7, soft.type() to soft?.getIntExtra(UsageWarningActivity.EXTRA_COUNTDOWN, 0))
        assertEquals("LIMIT_REACHED_SOFT", service.front("softover", 302).type())
        assertEquals("LIMIT_REACHED_STRICT", service.front("strictover", 304).type())
        assertNull(service.front("strictunder", 306))
        assertEquals("LIMIT_REACHED_STRICT", service.front("blocked", 308).type())
        assertNull(service.front(app.packageName, 310, UsageWarningActivity::class.java.name))
        assertNull(service.front("blocked", 312))
        assertNull(service.front("none", 314))
        assertNull(service.front("off", 316))
        assertNull(service.front("com.launcher", 318))

        val records = runBlocking { database.usageRecordDao().observeBetween("0", "9").first() }
        val today = LocalDate.now().toString()
        assertEquals(UsageRecord("strictover", today, 41, 0), records.single { it.packageName == "strictover" }.copy(lastUpdated = 0))
        assertEquals(null, records.find { it.packageName == "com.launcher" })
    }

    private fun choice(choice: String, type: String, waited: Int = 0) =
        InterventionRecord(0, "com.tube", "Tube", 0, type, choice, 5, waited)

    @Test
    fun continueAwareWaitsForTheCountdownAndReturnsToTheApp() {
        editPreferences { it[UserPreferences.CUSTOM_REMINDER_TEXTS] = "Breathe first" }
        val result = warning(UsageWarningType.SOFT_REMINDER) {
            compose.waitForText("Breathe first")
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("Continue, aware").assertIsNotEnabled()
            compose.mainClock.advanceTimeBy(5_000)
            compose.onNodeWithText("Continue, aware").assertIsEnabled().performClick()
            compose.waitFor { records().isNotEmpty() }
        }
        assertEquals(choice("CONTINUE_AWARE", "SOFT_REMINDER", 5) to false, result)
    }

    @Test
    fun takeARestStoresItsChoiceAndGoesHome() {
        val result = warning(UsageWarningType.SOFT_REMINDER) {
            compose.onNodeWithText("Is this what you meant to do right now?").assertExists()
            compose.onNodeWithText("Take a rest").performClick()
            compose.waitFor { records().isNotEmpty() }
        }
        assertEquals(choice("TAKE_A_REST", "SOFT_REMINDER") to true, result)
    }

    @Test
    fun softLimitLetsTheUserUseMore() {
        val result = warning(UsageWarningType.LIMIT_REACHED_SOFT) {
            compose.onNodeWithText("Use a little more").performClick()
            compose.waitFor { records().isNotEmpty() }
        }
        assertEquals(choice("USE_MORE", "LIMIT_REACHED_SOFT") to false, result)
    }

    @Test
    fun strictLimitOffersNoWayBackToTheApp() {
        val back = warning(UsageWarningType.LIMIT_REACHED_STRICT) { scenario ->
            compose.onNodeWithText("Use a little more").assertDoesNotExist()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
        assertEquals(null to true, back)
        val result = warning(UsageWarningType.LIMIT_REACHED_STRICT) {
            compose.onNodeWithText("Go do something else").performClick()
            compose.waitFor { records().isNotEmpty() }
        }
        assertEquals(choice("GO_DO_OTHER", "LIMIT_REACHED_STRICT") to true, result)
    }
}
