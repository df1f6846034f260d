package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.ui.components.SectionTitle
import com.dorviVan.slowdown.ui.components.TelegramSearchBar
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.viewmodel.AppListViewModel

@Composable
fun AppListScreen(onNavigateToAppDetail: (String) -> Unit, viewModel: AppListViewModel = viewModel()) {
    val query by viewModel.searchQuery.collectAsState()
    val monitored by viewModel.monitoredApps.collectAsState()
    val usageMap = viewModel.todayUsage.collectAsState()
    val appToRemove = remember { mutableStateOf<AppInfo?>(null) }
    val monitoredMap = monitored.associateBy { it.packageName }
    val monitoredItems = monitored.map { AppInfo(it.packageName, it.appName) }.filter { it.appName.contains(query, true) }
    val otherItems = viewModel.installedApps.filter { it.packageName !in monitoredMap && it.appName.contains(query, true) }
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = SlowDownDesign.Spacing.md)) {
        item {
            ScreenTitle(stringResource(R.string.nav_app_list))
            TelegramSearchBar(query, { viewModel.searchQuery.value = it }, Modifier.padding(vertical = SlowDownDesign.Spacing.sm))
            SectionTitle(stringResource(R.string.monitored_apps))
        }
        items(monitoredItems.size, key = { monitoredItems[it].packageName }) { index ->
            MonitoredItemContent(this, index, monitoredItems, monitoredMap, onNavigateToAppDetail, usageMap, appToRemove)
        }
        item { SectionTitle(stringResource(R.string.other_apps)) }
        items(otherItems.size, key = { otherItems[it].packageName }) { index ->
            UnmonitoredItemContent(this, index, otherItems, viewModel)
        }
    }
    appToRemove.value?.let { app ->
        AlertDialog(
            onDismissRequest = { appToRemove.value = null },
            title = { Text(stringResource(R.string.remove_app_title)) },
            text = { Text(stringResource(R.string.remove_app_message, app.appName)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.toggleApp(app, true)
                    appToRemove.value = null
                }) { Text(stringResource(R.string.remove)) }
            },
            dismissButton = { TextButton(onClick = { appToRemove.value = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
internal fun MonitoredAppItem(
    appInfo: AppInfo,
    monitoredApp: MonitoredApp?,
    dailyUsageMinutes: Int,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit
) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(appInfo.appName)
                val mode = RestrictionMode.entries.find { it.name == monitoredApp?.limitMode }
                Text(
                    listOfNotNull(
                        mode?.let { stringResource(it.label()) },
                        stringResource(R.string.today_usage, dailyUsageMinutes)
                    ).joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            IconButton(onClick = onRemoveClick) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.remove))
            }
        }
    }
}

@Composable
internal fun UnmonitoredAppItem(appInfo: AppInfo, onToggleClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(appInfo.appName, modifier = Modifier.weight(1f))
        FilledTonalButton(onClick = onToggleClick) { Text(stringResource(R.string.add)) }
    }
}
