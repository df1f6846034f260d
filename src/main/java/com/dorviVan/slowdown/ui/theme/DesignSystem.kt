/*
 * Holds shared spacing and icon size values, and a theme that picks Material 3's default dark or
 * light colors from the system setting.
 */
package com.dorviVan.slowdown.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Shared spacing and sizes, so every screen keeps the same rhythm.
 */
object SlowDownDesign {
    /**
     * Steps double each time: 4, 8, 16 dp.
     */
    object Spacing {
        val xs = 4.dp
        val sm = 8.dp
        val md = 16.dp
    }

    object Size {
        val iconSm = 18.dp
    }
}

@Composable
fun SlowDownTheme(content: @Composable () -> Unit) {
    // Only colors are set here; typography and shapes stay at MaterialTheme defaults.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content
    )
}
