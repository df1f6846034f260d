/*
 * Renders one unmonitored app row for the app at index, followed by an 8 dp spacer. Its toggle
 * handler is remembered per view model and app, so the same ToggleAppAction is reused until either
 * changes.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.viewmodel.AppListViewModel

@Composable
internal fun UnmonitoredItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<AppInfo>,
    viewModel: AppListViewModel,
) {
    // An index outside items throws.
    val app = items[index]
    val onToggleClick = remember(viewModel, app) {
        ToggleAppAction(viewModel, app)
    }

    UnmonitoredAppItem(
        appInfo = app,
        onToggleClick = onToggleClick,
    )
    Spacer(modifier = Modifier.height(8.dp))
}
