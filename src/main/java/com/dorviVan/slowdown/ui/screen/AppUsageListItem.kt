/*
 * Draws one lazy list row: the AppUsageData at index, with durations formatted through the view
 * model, then ListDivider with 68 dp.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.ui.components.ListDivider
import com.dorviVan.slowdown.viewmodel.AppUsageData
import com.dorviVan.slowdown.viewmodel.StatisticsViewModel

// AppUsageListItem: Lazy 列表 items 的条目内容：应用使用项加分隔线
class AppUsageListItem(
    private val items: List<Any>,
    private val viewModel: StatisticsViewModel
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Elements of any other type throw ClassCastException, so items must hold only
        // AppUsageData at the indexes passed in.
        val data = items[index] as AppUsageData
        // remember keyed on viewModel keeps one formatter reference across recompositions until
        // the view model changes.
        AppUsageItem(app = data, formatDuration = remember(viewModel) { viewModel::formatDuration })
        ListDivider(68.dp)
    }
}
