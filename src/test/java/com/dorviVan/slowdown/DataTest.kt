/*
 * Checks the DAOs and the preferences directly, without the UI. The DAO test builds its own
 * in-memory Room database and checks several things: the order of rows, replacement by primary
 * key, date and time ranges, and generated ids. The preference test reads each flow's default,
 * writes five keys in one edit, and reads them back.
 */
package com.dorviVan.slowdown

import androidx.room.Room
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import com.dorviVan.slowdown.data.preferences.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test

class DataTest : AppTest() {
    @Test
    fun daoQueriesStoreAndReadBack() = runBlocking {
        // An in-memory database starts empty and is gone after close(), so this test stores
        // nothing on disk.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val apps = db.monitoredAppDao()
        val beta = MonitoredApp("b.video", "Beta", "SOFT_REMINDER", 10, null, true, 30, "STRICT_LIMIT", true, null)
        val alpha = MonitoredApp("a.chat", "Alpha", "SOFT_REMINDER", 5, "a.book", false, null, "SOFT_REMINDER", false, 15)
        apps.insert(beta)
        apps.insert(alpha)
        // Rows come back sorted, not in insertion order. Both the name and the package put alpha
        // first, so this does not tell which of them sets the order.
        assertEquals(listOf(alpha, beta), apps.observeAll().first())
        // Inserting the same package again replaces the row, which lets a stored limit be cleared
        // back to null.
        apps.insert(beta.copy(dailyLimitMinutes = null))
        assertNull(apps.getByPackageName("b.video")!!.dailyLimitMinutes)
        apps.deleteByPackageName("a.chat")
        assertNull(apps.getByPackageName("a.chat"))

        val usage = db.usageRecordDao()
        // All four records share package "b". Two of them fall on day 16, with 5, 7, 9 and 12
        // minutes in order.
        val records = listOf("14" to 5, "15" to 7, "16" to 9, "16" to 12).map { (day, minutes) -> UsageRecord("b", "2026-12-$day", minutes, 0) }
        records.forEach { usage.insert(it) }
        // The range includes both end dates, so days 15 and 16 are kept and day 14 is not. For day
        // 16, only the 12-minute record remains, so a second insert for the same package and date
        // replaced the first.
        assertEquals(setOf(records[1], records[3]), usage.observeBetween("2026-12-15", "2026-12-16").first().toSet())

        val interventions = db.interventionDao()
        // Id 0 lets Room assign ids. Insert returns them: 1, 2, 3.
        val ids = listOf(100L, 200L, 300L).map { interventions.insert(InterventionRecord(0, "b", "B", it, "SOFT_REMINDER", "USE_MORE", 10, 3)) }
        assertEquals(listOf(1L, 2L, 3L), ids)
        // The range 100 to 300 returns the records at 100 and 200, so the lower bound is included
        // and the upper bound is not.
        assertEquals(listOf(1L, 2L), interventions.observeBetween(100, 300).first().map { it.id })
        db.close()
    }

    @Test
    fun preferenceFlowsGiveDefaultsThenStoredValues() = runBlocking {
        val prefs = UserPreferences(app)
        // These defaults apply while nothing is stored: off, 10 seconds, no texts, onboarding not
        // done.
        assertEquals(false, prefs.serviceEnabled.first())
        assertEquals(10, prefs.defaultCountdown.first())
        assertEquals("", prefs.customReminderTexts.first())
        assertEquals(false, prefs.onboardingCompleted.first())
        // All five keys are written in one edit and read back afterwards.
        prefs.edit {
            it.setServiceEnabled(true)
            it.setOnboardingCompleted(true)
            it.setMiuiLockAppConfirmed(true)
            it[UserPreferences.DEFAULT_COUNTDOWN] = 25
            it[UserPreferences.CUSTOM_REMINDER_TEXTS] = "Breathe"
        }
        assertEquals(true, prefs.serviceEnabled.first())
        assertEquals(25, prefs.defaultCountdown.first())
        assertEquals("Breathe", prefs.customReminderTexts.first())
        assertEquals(true, prefs.onboardingCompleted.first())
        // No flow is read for this flag here, so it is checked in the raw preferences data.
        assertEquals(true, prefs.data.first()[UserPreferences.MIUI_LOCK_APP_CONFIRMED])
    }
}
