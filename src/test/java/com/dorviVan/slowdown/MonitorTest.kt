/*
 * Tests UsageMonitorService's warning decisions and UsageWarningActivity's choices. Usage events
 * are added to Robolectric's UsageStatsManager shadow at minute offsets from today's local
 * midnight. poll is then called directly, with a time just after each resume. The warning that
 * opens is reduced to its type name followed by its countdown. The second half launches the
 * warning activity for each type and drives it until it finishes. It then reads the single stored
 * InterventionRecord and whether a home intent was started.
 */
package com.dorviVan.slowdown

import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Intent
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.service.UsageMonitorService
import com.dorviVan.slowdown.service.UsageWarningType
import com.dorviVan.slowdown.ui.warning.UsageWarningActivity
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder

class MonitorTest : AppTest() {
    /**
     * Today's midnight in the system zone. Every event time is counted from it, so all the usage
     * falls on today.
     */
    private val dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * A minute offset becomes dayStart + minute * 60_000. The class defaults to "$pkg.Main".
     */
    private fun event(pkg: String, minute: Long, type: Int, cls: String = "$pkg.Main") =
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(
            EventBuilder.buildEvent().setPackage(pkg).setClass(cls).setEventType(type).setTimeStamp(dayStart + minute * 60_000).build()
        )

    /** Brings [pkg] to the front at [minute] of today, polls, and returns the warning type opened, if any. */
    private fun UsageMonitorService.front(pkg: String, minute: Long, cls: String = "$pkg.Main"): String? {
        event(pkg, minute, Event.ACTIVITY_RESUMED, cls)
        // The poll runs one second after the resume, while the app is still in front.
        runBlocking { poll(dayStart + minute * 60_000 + 1_000) }
        // The pause closes the session one minute after it opened. Each front call therefore adds
        // about a minute of use.
        event(pkg, minute + 1, Event.ACTIVITY_PAUSED, cls)
        // nextStartedActivity takes the intent off the queue. null means the poll opened no
        // warning.
        val warning = shadowOf(app).nextStartedActivity ?: return null
        // For example "SOFT_REMINDER" and countdown 7 give "SOFT_REMINDER7". A missing countdown
        // gives 0.
        return warning.getStringExtra(UsageWarningActivity.EXTRA_TYPE) + warning.getIntExtra(UsageWarningActivity.EXTRA_COUNTDOWN, 0)
    }

    @Test
    fun warnsByModeAndTodaysMinutesAndRecordsUsage() {
        // Only "soft" sets a countdown. The other warnings end in 10, the helper's default.
        store(
            monitored("soft", "Soft", countdown = 7),
            monitored("softover", "SoftOver", limit = 30),
            monitored("strictover", "StrictOver", "STRICT_LIMIT", 30),
            monitored("strictunder", "StrictUnder", "STRICT_LIMIT", 60),
            monitored("blocked", "Blocked", "COMPLETELY_BLOCKED"),
            monitored("none", "None", "NO_INTERVENTION"),
            monitored("off", "Off").copy(isEnabled = false)
        )
        // i = 0, 1, 2 gives sessions from minutes 0 to 40, 60 to 100 and 120 to 160: 40 minutes
        // each before the service starts.
        listOf("softover", "strictover", "strictunder").forEachIndexed { i, pkg ->
            event(pkg, 60L * i, Event.ACTIVITY_RESUMED)
            event(pkg, 60L * i + 40, Event.ACTIVITY_PAUSED)
        }
        // setupService creates the service. The test calls poll itself instead of waiting for any
        // timer.
        val service = Robolectric.setupService(UsageMonitorService::class.java)
        assertEquals("SOFT_REMINDER7", service.front("soft", 300))
        // A soft reminder with a 30-minute limit after 40 minutes gives the soft limit warning.
        assertEquals("LIMIT_REACHED_SOFT10", service.front("softover", 302))
        assertEquals("LIMIT_REACHED_STRICT10", service.front("strictover", 304))
        // 40 minutes is under this strict app's 60-minute limit, so no warning opens.
        assertNull(service.front("strictunder", 306))
        assertEquals("LIMIT_REACHED_STRICT10", service.front("blocked", 308))
        // With the app's own warning activity in front, no warning opens.
        assertNull(service.front(app.packageName, 310, UsageWarningActivity::class.java.name))
        // The test expects no second warning when blocked comes back to the front at minute 312.
        assertNull(service.front("blocked", 312))
        assertNull(service.front("none", 314))
        assertNull(service.front("off", 316))
        // An unmonitored package opens nothing.
        assertNull(service.front("com.launcher", 318))

        // ISO date strings start with a digit, so the range from "0" to "9" covers every stored
        // date.
        val records = runBlocking { database.usageRecordDao().observeBetween("0", "9").first() }
        val today = LocalDate.now().toString()
        // Every monitored package gets a record, including the disabled and no-intervention ones.
        // The unmonitored launcher and this app get none.
        assertEquals(listOf("softover", "strictover", "strictunder", "soft", "blocked", "none", "off").sorted(), records.map { it.packageName }.sorted())
        // 40 minutes from the first session plus 1 from the front call at 304 give 41. lastUpdated
        // is zeroed because it depends on the clock.
        assertEquals(UsageRecord("strictover", today, 41, 0), records.single { it.packageName == "strictover" }.copy(lastUpdated = 0))
    }

    /** Opens the warning for Tube, runs [block] until it finishes, and returns the stored choice and whether home opened. */
    private fun warning(type: UsageWarningType, block: (ActivityScenario<UsageWarningActivity>) -> Unit): Pair<InterventionRecord?, Boolean> {
        // The countdown is 5, so choices record 5 as the countdown.
        val intent = UsageWarningActivity.intent(app, monitored("com.tube", "Tube", countdown = 5), type)
        ActivityScenario.launch<UsageWarningActivity>(intent).use { scenario ->
            lateinit var activity: UsageWarningActivity
            block(scenario)
            scenario.onActivity { activity = it }
            compose.waitFor { activity.isFinishing }
        }
        // Goes through every started activity and reports whether any of them carried the home
        // category.
        val home = generateSequence { shadowOf(app).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_HOME) }
        // singleOrNull gives null when no choice was recorded, as after a back press.
        val record = runBlocking { database.interventionDao().observeBetween(0, Long.MAX_VALUE).first() }.singleOrNull()
        // Id and timestamp vary between runs, so they are zeroed before comparing.
        return record?.copy(id = 0, timestamp = 0) to home
    }

    /**
     * The 5 matches the countdown passed to the warning. waited defaults to 0.
     */
    private fun choice(choice: String, type: UsageWarningType, waited: Int = 0) =
        InterventionRecord(0, "com.tube", "Tube", 0, type.name, choice, 5, waited)

    @Test
    fun continueAwareWaitsForTheCountdownThroughARotation() {
        // Set before the launch, so the warning shows this text.
        editPreferences { it[UserPreferences.CUSTOM_REMINDER_TEXTS] = "Breathe first" }
        val result = warning(UsageWarningType.SOFT_REMINDER) { scenario ->
            compose.waitForText("Breathe first")
            // With automatic advance off, the countdown moves only when the test advances the
            // clock.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("Continue, aware").assertIsNotEnabled()
            // 3,000 ms before the rotation plus 2,100 ms after it makes 5.1 seconds, just past the
            // 5-second countdown. The button is enabled only if the elapsed time survives
            // recreation.
            compose.mainClock.advanceTimeBy(3_000)
            scenario.recreate()
            compose.mainClock.advanceTimeBy(2_100)
            compose.onNodeWithText("Continue, aware").assertIsEnabled().performClick()
        }
        // The recorded wait is 5, and no home intent was started.
        assertEquals(choice("CONTINUE_AWARE", UsageWarningType.SOFT_REMINDER, 5) to false, result)
    }

    @Test
    fun softLimitLetsTheUserUseMore() {
        // This choice returns to the app, so no home intent is expected.
        val result = warning(UsageWarningType.LIMIT_REACHED_SOFT) { compose.onNodeWithText("Use a little more").performClick() }
        assertEquals(choice("USE_MORE", UsageWarningType.LIMIT_REACHED_SOFT) to false, result)
    }

    @Test
    fun strictLimitOffersNoWayBackToTheApp() {
        val back = warning(UsageWarningType.LIMIT_REACHED_STRICT) { scenario ->
            compose.onNodeWithText("Use a little more").assertDoesNotExist()
            // Back records no choice but still sends the user home.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
        assertEquals(null to true, back)
        // This choice is both recorded and followed by a home intent.
        val result = warning(UsageWarningType.LIMIT_REACHED_STRICT) { compose.onNodeWithText("Go do something else").performClick() }
        assertEquals(choice("GO_DO_OTHER", UsageWarningType.LIMIT_REACHED_STRICT) to true, result)
    }
}
