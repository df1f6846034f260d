/*
 * Wires settings to behaviour for the app's single activity. A collector in lifecycleScope starts
 * or stops UsageMonitorService as the stored service flag changes, and it ends with the activity.
 * The Compose tree reads onboardingCompleted as state and recomposes to the matching screen when
 * the flag flips.
 */
package com.dorviVan.slowdown

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.service.UsageMonitorService
import com.dorviVan.slowdown.ui.navigation.MainScreen
import com.dorviVan.slowdown.ui.onboarding.OnboardingScreen
import com.dorviVan.slowdown.ui.theme.SlowDownTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Shows the onboarding until it is completed, then the main screen; keeps the monitor service
 * running while protection is on.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = UserPreferences(this)
        lifecycleScope.launch {
            // distinctUntilChanged means start or stop runs only when the flag actually changes
            // value, not for each repeated emission of the same value.
            preferences.serviceEnabled.distinctUntilChanged().collect { enabled ->
                if (enabled) UsageMonitorService.start(this@MainActivity) else UsageMonitorService.stop(this@MainActivity)
            }
        }
        setContent {
            SlowDownTheme {
                Surface {
                    // initial = null stands for "not read yet": until DataStore delivers its first
                    // value the null branch draws nothing, so a user who already finished
                    // onboarding never sees it flash.
                    val completed by preferences.onboardingCompleted.collectAsState(initial = null)
                    when (completed) {
                        true -> MainScreen()
                        false -> OnboardingScreen()
                        null -> Unit
                    }
                }
            }
        }
    }
}
