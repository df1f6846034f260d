/*
 * Lists monitored apps and the remaining installed apps under one search query, and lets the user
 * open a monitored app's detail screen or remove it after confirming. AppListScreen reads the
 * query, monitored apps and today's usage from AppListViewModel and splits the installed apps into
 * two keyed sections. A pending app in appToRemove drives the confirmation dialog. AppDetailScreen
 * holds edits to mode, countdown and limit in local state seeded from AppDetailViewModel.app, and
 * writes them back only on save.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.ui.components.SectionTitle
import com.dorviVan.slowdown.ui.components.TelegramSearchBar
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.viewmodel.AppDetailViewModel
import com.dorviVan.slowdown.viewmodel.AppListViewModel

@Composable
fun AppListScreen(onNavigateToAppDetail: (String) -> Unit, viewModel: AppListViewModel = viewModel()) {
    val query by viewModel.searchQuery.collectAsState()
    val monitored by viewModel.monitoredApps.collectAsState()
    val usageMap = viewModel.todayUsage.collectAsState()
    val appToRemove = remember { mutableStateOf<AppInfo?>(null) }
    // Keyed by package name so the other-apps filter needs one lookup per app; if two monitored
    // entries share a package name, the later one wins.
    val monitoredMap = monitored.associateBy { it.packageName }
    // contains(query, true) ignores case, and an empty query matches every name; e.g. query "ma"
    // keeps "Mail" and "Gamma".
    val monitoredItems = monitored.map { AppInfo(it.packageName, it.appName) }.filter { it.appName.contains(query, true) }
    // Dropping monitored packages keeps the two sections disjoint, which matters because package
    // names are the LazyColumn item keys and keys must be unique across the whole list.
    val otherItems = viewModel.installedApps.filter { it.packageName !in monitoredMap && it.appName.contains(query, true) }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = SlowDownDesign.Spacing.md)) {
        item {
            ScreenTitle(stringResource(R.string.nav_app_list))
            TelegramSearchBar(query, { viewModel.searchQuery.value = it })
            SectionTitle(stringResource(R.string.monitored_apps), topPadding = SlowDownDesign.Spacing.md)
        }
        // A package name repeated within monitoredItems would make LazyColumn throw on the
        // duplicate key.
        items(monitoredItems.size, key = { monitoredItems[it].packageName }) { index ->
            MonitoredItemContent(this, index, monitoredItems, monitoredMap, onNavigateToAppDetail, usageMap, appToRemove)
        }
        item { SectionTitle(stringResource(R.string.other_apps)) }
        items(otherItems.size, key = { otherItems[it].packageName }) { index ->
            UnmonitoredItemContent(this, index, otherItems, viewModel)
        }
    }
    // The dialog shows only while an app is pending; confirming passes it to toggleApp, while
    // dismissing or cancelling only clears the pending app.
    appToRemove.value?.let { app ->
        AlertDialog(
            onDismissRequest = { appToRemove.value = null },
            title = { Text(stringResource(R.string.remove_app_title)) },
            text = { Text(stringResource(R.string.remove_app_message, app.appName)) },
            confirmButton = {
                TextButton({
                    viewModel.toggleApp(app, true)
                    appToRemove.value = null
                }) { Text(stringResource(R.string.remove)) }
            },
            dismissButton = { TextButton({ appToRemove.value = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/**
 * Card for one monitored app: tapping runs onClick, the delete icon runs onRemoveClick, and the
 * subtitle joins the mode label and today's minutes with " · ", or shows only the minutes when no
 * mode matches.
 */
@Composable
internal fun MonitoredAppItem(
    appInfo: AppInfo,
    monitoredApp: MonitoredApp?,
    dailyUsageMinutes: Int,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit
) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(appInfo.appName)
                // limitMode is stored as an enum name, so a null app or a name matching no
                // RestrictionMode gives null and drops the mode label.
                val mode = RestrictionMode.entries.find { it.name == monitoredApp?.limitMode }
                Text(listOfNotNull(mode?.let { stringResource(it.label()) }, stringResource(R.string.today_usage, dailyUsageMinutes)).joinToString(" · "))
            }
            IconButton(onClick = onRemoveClick) { Icon(Icons.Default.Delete, stringResource(R.string.remove)) }
        }
    }
}

/**
 * Row for an app not yet monitored, with the name filling the space left of the add button.
 */
@Composable
internal fun UnmonitoredAppItem(appInfo: AppInfo, onToggleClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(appInfo.appName, Modifier.weight(1f))
        FilledTonalButton(onClick = onToggleClick) { Text(stringResource(R.string.add)) }
    }
}

/** Mode, countdown and daily limit of one monitored app; saving stores them and goes back. */
@Composable
fun AppDetailScreen(onBack: () -> Unit, viewModel: AppDetailViewModel = viewModel()) {
    val app by viewModel.app.collectAsState()
    // Nothing is drawn until the view model supplies an app, since every field below is seeded
    // from it.
    val current = app ?: return
    // Keying on current throws away unsaved edits whenever a new app value arrives.
    var mode by remember(current) { mutableStateOf(current.limitMode) }
    var countdown by remember(current) { mutableStateOf(current.countdownSeconds.toString()) }
    var limit by remember(current) { mutableStateOf(current.dailyLimitMinutes?.toString().orEmpty()) }
    val numbers = KeyboardOptions(keyboardType = KeyboardType.Number)
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(SlowDownDesign.Spacing.md),
        verticalArrangement = Arrangement.spacedBy(SlowDownDesign.Spacing.sm)
    ) {
        ScreenTitle(current.appName)
        Text(current.packageName)
        SectionTitle(stringResource(R.string.restriction_mode))
        RestrictionMode.entries.forEach { option ->
            Row(
                Modifier.fillMaxWidth().selectable(mode == option.name, role = Role.RadioButton) { mode = option.name },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onClick is null so the tap goes to the selectable row, making the whole row one
                // radio target.
                RadioButton(selected = mode == option.name, onClick = null)
                Text(stringResource(option.label()))
            }
        }
        OutlinedTextField(
            countdown, { countdown = it.filter(Char::isDigit) },
            label = { Text(stringResource(R.string.countdown_seconds)) }, keyboardOptions = numbers
        )
        OutlinedTextField(
            limit, { limit = it.filter(Char::isDigit) },
            label = { Text(stringResource(R.string.daily_limit_minutes)) },
            placeholder = { Text(stringResource(R.string.no_limit)) }, keyboardOptions = numbers
        )
        Button({
            // An empty countdown, or one too long for an Int, keeps the stored seconds; e.g.
            // clearing the field and saving leaves 30 as 30.
            val countdownSeconds = countdown.toIntOrNull() ?: current.countdownSeconds
            // An empty limit, or one too long for an Int, becomes null and so clears the daily
            // limit; onBack is handed to save instead of being called here.
            viewModel.save(current.copy(limitMode = mode, countdownSeconds = countdownSeconds, dailyLimitMinutes = limit.toIntOrNull()), onBack)
        }) { Text(stringResource(R.string.save)) }
    }
}

/**
 * The when lists every RestrictionMode with no else, so a new mode will not compile until it gets
 * a label here.
 */
internal fun RestrictionMode.label(): Int = when (this) {
    RestrictionMode.NO_INTERVENTION -> R.string.mode_no_intervention
    RestrictionMode.SOFT_REMINDER -> R.string.mode_soft_reminder
    RestrictionMode.STRICT_LIMIT -> R.string.mode_strict_limit
    RestrictionMode.COMPLETELY_BLOCKED -> R.string.mode_completely_blocked
}
