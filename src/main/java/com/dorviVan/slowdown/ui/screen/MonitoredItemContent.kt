/*
 * Renders one row of a monitored-app list: the app at index, then an 8 dp spacer. The app's
 * MonitoredApp record and daily usage are both looked up by package name, and the record is null
 * when the map has no entry. One click handler navigates to the app's detail, and the other puts
 * the app into appToRemove.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.util.AppInfo

@Composable
internal fun MonitoredItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<AppInfo>,
    monitoredAppMap: Map<String, MonitoredApp>,
    onNavigateToAppDetail: (String) -> Unit,
    usageMap: State<Map<String, Int>>,
    appToRemove: MutableState<AppInfo?>,
) {
    val app = items[index]
    val monitoredApp = monitoredAppMap[app.packageName]
    // An app with no entry in the usage map shows 0 minutes.
    val dailyUsage = usageMap.value[app.packageName] ?: 0

    // Rebuilt only when a key changes, so the same handler survives recomposition.
    val onClick = remember(onNavigateToAppDetail, app) {
        AppDetailNavigation(onNavigateToAppDetail, app)
    }
    val onRemoveClick = remember(app) {
        RemoveAppAction(app, appToRemove)
    }

    MonitoredAppItem(
        appInfo = app,
        monitoredApp = monitoredApp,
        dailyUsageMinutes = dailyUsage,
        onClick = onClick,
        onRemoveClick = onRemoveClick,
    )
    Spacer(modifier = Modifier.height(8.dp))
}
