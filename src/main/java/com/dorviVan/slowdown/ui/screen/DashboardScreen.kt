/*
 * Shows the protection switch and one card per missing permission, each card opening that
 * permission's system settings page. Permission state is read again each time the screen resumes,
 * so coming back from a settings page updates the cards.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.viewmodel.DashboardViewModel
import com.dorviVan.slowdown.viewmodel.openPermissionSettings

/** Protection on or off, and the required permissions still missing. */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel = viewModel()) {
    val context = LocalContext.current
    // The switch shows off until serviceEnabled emits its first value.
    val enabled by viewModel.serviceEnabled.collectAsState(initial = false)
    val missing by viewModel.missingPermissions.collectAsState()
    RefreshOnResume { refreshDashboardPermissions(viewModel) }
    Column(Modifier.padding(SlowDownDesign.Spacing.md), verticalArrangement = Arrangement.spacedBy(SlowDownDesign.Spacing.sm)) {
        ScreenTitle(stringResource(R.string.nav_dashboard))
        // checked follows the flow, so after setProtection the switch moves only once the new
        // state is emitted back.
        CardRow(stringResource(R.string.protection)) { Switch(checked = enabled, onCheckedChange = viewModel::setProtection) }
        missing.forEach { item ->
            CardRow(stringResource(item.type.title)) {
                FilledTonalButton({ openPermissionSettings(context, item.type) }) { Text(stringResource(R.string.go_enable)) }
            }
        }
    }
}

/**
 * Full-width card with the title taking the free width and the action placed at the end.
 */
@Composable
private fun CardRow(title: String, action: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f))
            action()
        }
    }
}

/** Runs [block] each time the screen resumes. */
@Composable
internal fun RefreshOnResume(block: suspend () -> Unit) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // repeatOnLifecycle starts block each time the lifecycle reaches RESUMED and cancels it when
    // the lifecycle drops below, so a refresh never runs on a paused screen.
    LaunchedEffect(lifecycle) { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { block() } }
}

/**
 * Bold headlineSmall heading placed at the top of the screens in this package.
 */
@Composable
internal fun ScreenTitle(title: String) {
    Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
}
