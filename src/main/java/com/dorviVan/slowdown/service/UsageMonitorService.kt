/*
 * Runs a polling loop every few seconds inside a foreground service. Each pass rebuilds today's
 * foreground time per package from UsageStatsManager events and writes changed totals for
 * monitored apps to Room. On a switch to a monitored app, it asks warningTypeFor which warning
 * applies and starts it. The only state kept between passes is the last foreground package and the
 * cache of written minutes. The companion start and stop helpers turn the service on and off from
 * outside.
 */
package com.dorviVan.slowdown.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import com.dorviVan.slowdown.ui.screen.RestrictionMode
import com.dorviVan.slowdown.ui.warning.UsageWarningActivity
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Foreground service that watches the app in front: it records today's use of each monitored app
 * and opens the warning when a monitored app comes to the front from another app.
 */
class UsageMonitorService : Service() {
    /**
     * On the main dispatcher, poll and the fields it touches run on one thread, so lastForeground
     * and written are never read and written concurrently.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pollJob: Job? = null
    /**
     * Package seen in front on the previous pass; a warning can fire only when this changes, not
     * on every pass while the app stays open.
     */
    private var lastForeground: String? = null
    /** Minutes last written by day and package, so an unchanged record is not written again each poll. */
    private val written = mutableMapOf<String, Int>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground runs first, as startForegroundService requires of the started service.
        startForeground(NOTIFICATION_ID, buildNotification())
        // onStartCommand runs again for each start call, for example each time the activity is
        // created while the flag is on; this guard keeps a single polling loop.
        if (pollJob == null) {
            pollJob = scope.launch {
                while (isActive) {
                    poll()
                    delay(POLL_INTERVAL_MS)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null one makes no difference.
        return START_STICKY
    }

    override fun onDestroy() {
        // Cancelling the scope ends the polling loop at its next suspension point.
        scope.cancel()
        super.onDestroy()
    }

    /** One look at today's events: usage records first, then the warning if one is due. */
    internal suspend fun poll(now: Long = System.currentTimeMillis()) {
        val today = LocalDate.now()
        // Midnight today in the device time zone; only events from then to now are read.
        val dayStart = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val events = (getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(dayStart, now)
        val usageMs = mutableMapOf<String, Long>()
        // usageMs sums closed sessions per package, while resumedAt holds the start of a session
        // still open. Example: RESUMED at 10:00:00 and PAUSED at 10:05:30 adds 330000 ms.
        val resumedAt = mutableMapOf<String, Long>()
        var foreground: String? = null
        var foregroundClass: String? = null
        val event = UsageEvents.Event()
        // Events come in time order, so foreground ends as the package of the last RESUMED event.
        while (events.getNextEvent(event)) {
            val pkg = event.packageName
            when (event.eventType) {
                UsageEvents.Event.ACTIVITY_RESUMED -> {
                    // putIfAbsent keeps the earliest start if a second RESUMED comes before any
                    // PAUSED.
                    resumedAt.putIfAbsent(pkg, event.timeStamp)
                    foreground = pkg
                    foregroundClass = event.className
                }
                // A PAUSED with no stored start, such as a session begun before dayStart, adds
                // nothing.
                UsageEvents.Event.ACTIVITY_PAUSED ->
                    resumedAt.remove(pkg)?.let { usageMs.merge(pkg, event.timeStamp - it, Long::plus) }
            }
        }
        // Open sessions are counted up to now, so the app in front includes its current session;
        // one resumed 2 minutes ago adds 120000 ms.
        resumedAt.forEach { (pkg, since) -> usageMs.merge(pkg, now - since, Long::plus) }

        val database = AppDatabase.getInstance(this)
        // first() takes one snapshot of the table; apps added later are picked up on the next
        // pass.
        val monitored = database.monitoredAppDao().observeAll().first().associateBy { it.packageName }
        // Integer division floors to whole minutes: 330000 ms gives 5, and anything under 60000 ms
        // gives 0, which is still recorded.
        val minutes = usageMs.filterKeys { it in monitored }.mapValues { (it.value / 60_000).toInt() }
        // put returns the previous minutes, or null on first sight in this process, so the row is
        // written the first time and on each change. The date in the key starts every day fresh,
        // and REPLACE on (packageName, date) overwrites that day's row.
        minutes.forEach { (pkg, used) ->
            if (written.put("$today $pkg", used) != used) database.usageRecordDao().insert(UsageRecord(pkg, today.toString(), used, now))
        }

        // Our own warning in front is not a switch of apps: the app under it stays the last one.
        if (foreground == null || foregroundClass == UsageWarningActivity::class.java.name) return
        // The same app still in front, or back after only the warning covered it, gets no second
        // warning.
        if (foreground == lastForeground) return
        lastForeground = foreground
        // Unmonitored or disabled apps stop here after lastForeground is updated, so a later
        // switch from them to a monitored app still counts.
        val app = monitored[foreground]?.takeIf { it.isEnabled } ?: return
        // Minutes passed in are this pass's whole minutes, including the current session.
        val type = warningTypeFor(app, minutes[foreground] ?: 0) ?: return
        startActivity(UsageWarningActivity.intent(this, app, type))
    }

    /**
     * Re-creating a channel with an existing id does not add a second one, so this runs on every
     * start command.
     */
    private fun buildNotification(): Notification {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.protection), NotificationManager.IMPORTANCE_LOW)
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(getString(R.string.protection))
            .setContentText(getString(R.string.protection_on))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "usage_monitor"
        private const val NOTIFICATION_ID = 1
        /**
         * A switch to a monitored app is seen at most about 3 seconds late, plus the pass's own
         * running time.
         */
        private const val POLL_INTERVAL_MS = 3_000L

        fun start(context: Context) {
            context.startForegroundService(Intent(context, UsageMonitorService::class.java))
        }

        /**
         * Once stopped, onDestroy cancels the polling loop.
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, UsageMonitorService::class.java))
        }
    }
}

/**
 * The warning that [app] calls for after [todayMinutes] of use today, or null for none.
 */
internal fun warningTypeFor(app: MonitoredApp, todayMinutes: Int): UsageWarningType? {
    // A null limit is never reached; otherwise equality counts, so 30 minutes used against a
    // 30-minute limit is reached.
    val limitReached = app.dailyLimitMinutes != null && todayMinutes >= app.dailyLimitMinutes
    // Order matters: COMPLETELY_BLOCKED wins whatever the limit, and a reached SOFT_REMINDER limit
    // is caught before the plain reminder. Examples: STRICT_LIMIT with limit 60 and 45 used gives
    // null, and with 60 used gives LIMIT_REACHED_STRICT. SOFT_REMINDER with limit 60 and 45 used
    // gives SOFT_REMINDER. Any other limitMode name gives null.
    return when {
        app.limitMode == RestrictionMode.COMPLETELY_BLOCKED.name -> UsageWarningType.LIMIT_REACHED_STRICT
        limitReached && app.limitMode == RestrictionMode.STRICT_LIMIT.name -> UsageWarningType.LIMIT_REACHED_STRICT
        limitReached && app.limitMode == RestrictionMode.SOFT_REMINDER.name -> UsageWarningType.LIMIT_REACHED_SOFT
        app.limitMode == RestrictionMode.SOFT_REMINDER.name -> UsageWarningType.SOFT_REMINDER
        else -> null
    }
}
