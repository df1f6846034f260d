/*
 * Full-screen warning shown for a monitored app, with content chosen by UsageWarningType. The
 * companion's intent() packs the package name, app name, type and countdown into extras, and
 * onCreate reads them back. Each button calls choose, which inserts an InterventionRecord with the
 * choice and the seconds waited, then either goes to the home screen or just finishes. A
 * one-second ticker drives the soft-reminder countdown and the waited value.
 */
package com.dorviVan.slowdown.ui.warning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.service.UsageWarningType
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.ui.theme.SlowDownTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private typealias Lambdas = ComposableSingletonsUsageWarningActivity

/**
 * Shown over a monitored app. Every choice is stored as an [InterventionRecord]; leaving goes home,
 * staying returns to the app.
 */
class UsageWarningActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing type extra falls back to SOFT_REMINDER, while a string naming no
        // UsageWarningType makes valueOf throw.
        val type = UsageWarningType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: UsageWarningType.SOFT_REMINDER.name)
        val appName = intent.getStringExtra(EXTRA_APP_NAME).orEmpty()
        // A missing countdown reads as 0, so continuing is enabled from the start.
        val countdown = intent.getIntExtra(EXTRA_COUNTDOWN, 0)
        // Set by the ticker and read when a choice is stored, so the record holds the seconds
        // counted up to that tap.
        var waited = 0
        // Leaving or finishing runs only after the insert returns, inside the same lifecycleScope
        // coroutine.
        val choose = { choice: String, leave: Boolean ->
            lifecycleScope.launch {
                val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME).orEmpty()
                AppDatabase.getInstance(this@UsageWarningActivity).interventionDao().insert(
                    InterventionRecord(0, packageName, appName, System.currentTimeMillis(), type.name, choice, countdown, waited)
                )
                if (leave) goHome() else finish()
            }
            Unit
        }
        // Back goes home and stores no InterventionRecord.
        onBackPressedDispatcher.addCallback(this) { goHome() }
        val reminders = UserPreferences(this).customReminderTexts
        setContent {
            SlowDownTheme {
                val texts by reminders.collectAsState(initial = "")
                // Picks one trimmed, non-blank line at random whenever the texts change; with
                // none, the default reminder string is shown.
                val reminder = remember(texts) { texts.lines().map { it.trim() }.filter { it.isNotEmpty() }.randomOrNull() }
                // rememberSaveable keeps elapsed across recreation such as rotation, so the
                // countdown does not restart.
                var elapsed by rememberSaveable { mutableIntStateOf(0) }
                LaunchedEffect(Unit) {
                    while (true) {
                        delay(1_000)
                        // Each tick raises elapsed for the UI and copies it into waited; e.g.
                        // countdown 5 gives remaining 4, 3, 2, 1, 0 and then negative values.
                        waited = ++elapsed
                    }
                }
                // remaining keeps falling below zero, and WarningContent treats any value at or
                // below 0 as finished.
                WarningContent(type, appName, reminder ?: stringResource(R.string.warning_default_reminder), countdown - elapsed, choose)
            }
        }
    }

    private fun goHome() {
        // Opening the home launcher in a new task takes the user off the monitored app before this
        // activity closes.
        startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "package_name"
        const val EXTRA_APP_NAME = "app_name"
        const val EXTRA_TYPE = "warning_type"
        const val EXTRA_COUNTDOWN = "countdown"

        /**
         * NEW_TASK allows starting from a non-activity context, and CLEAR_TASK clears the existing
         * task so only this newest warning remains.
         */
        fun intent(context: Context, app: MonitoredApp, type: UsageWarningType): Intent =
            Intent(context, UsageWarningActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(EXTRA_PACKAGE_NAME, app.packageName)
                .putExtra(EXTRA_APP_NAME, app.appName)
                .putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_COUNTDOWN, app.countdownSeconds)
    }
}

/**
 * Dark full-screen content. Soft reminders enable continuing only when remaining reaches 0. Both
 * limit screens offer two ways to leave, and only the soft limit also allows using the app more.
 * Choices passed true go home.
 */
@Composable
private fun WarningContent(type: UsageWarningType, appName: String, reminder: String, remaining: Int, choose: (String, Boolean) -> Unit) {
    Surface(color = Color(0xFF101418), contentColor = Color.White) {
        Column(
            Modifier.fillMaxSize().padding(SlowDownDesign.Spacing.md),
            Arrangement.spacedBy(SlowDownDesign.Spacing.md, Alignment.CenterVertically),
            Alignment.CenterHorizontally
        ) {
            Text(appName, style = MaterialTheme.typography.headlineSmall)
            val wide = Modifier.fillMaxWidth()
            when (type) {
                UsageWarningType.SOFT_REMINDER -> {
                    Text(reminder, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
                    // The number shows only while above zero, e.g. 3, 2, 1, and is then hidden.
                    if (remaining > 0) Text(remaining.toString(), style = MaterialTheme.typography.displayMedium)
                    Button({ choose("TAKE_A_REST", true) }, wide, content = Lambdas.takeARestLabel)
                    TextButton({ choose("CONTINUE_AWARE", false) }, enabled = remaining <= 0, content = Lambdas.continueAwareLabel)
                }
                UsageWarningType.LIMIT_REACHED_SOFT -> {
                    Text(stringResource(R.string.warning_limit_reached))
                    Button({ choose("GO_DO_OTHER", true) }, wide, content = Lambdas.softLimitGoDoOtherLabel)
                    OutlinedButton({ choose("GO_HOME", true) }, wide, content = Lambdas.softLimitGoHomeLabel)
                    TextButton({ choose("USE_MORE", false) }, content = Lambdas.useMoreLabel)
                }
                UsageWarningType.LIMIT_REACHED_STRICT -> {
                    Text(stringResource(R.string.warning_limit_reached_strict))
                    Button({ choose("GO_DO_OTHER", true) }, wide, content = Lambdas.strictLimitGoDoOtherLabel)
                    OutlinedButton({ choose("GO_HOME", true) }, wide, content = Lambdas.strictLimitGoHomeLabel)
                }
            }
        }
    }
}
