/*
 * Shows one day's usage: a date selector, a bar chart of state.bars, and a per-app list from
 * StatisticsViewModel. previousDay and nextDay change the day, and the next button is disabled
 * once today is reached. AppUsageItem draws one app's name and its minutes as text from
 * formatDuration.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.components.DateSelector
import com.dorviVan.slowdown.ui.components.HorizontalBarChart
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.viewmodel.AppUsageData
import com.dorviVan.slowdown.viewmodel.StatisticsViewModel
import java.time.LocalDate

@Composable
fun StatisticsScreen(viewModel: StatisticsViewModel = viewModel()) {
    val date by viewModel.selectedDate.collectAsState()
    val state by viewModel.uiState.collectAsState()
    // apps is typed as List<Any>, so the key lambda casts each item to AppUsageData; an item of
    // any other type would throw ClassCastException.
    val apps: List<Any> = state.apps
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = SlowDownDesign.Spacing.md)) {
        item {
            ScreenTitle(stringResource(R.string.nav_statistics))
            // The date shows in LocalDate's ISO year-month-day form. Next is enabled only while
            // the selected date is before today by the device clock.
            DateSelector(
                formattedDate = date.toString(),
                onPreviousDay = viewModel::previousDay,
                onNextDay = viewModel::nextDay,
                nextEnabled = date < LocalDate.now()
            )
            // The chart scales to its largest bar, and with no bars the maximum falls back to 0f.
            HorizontalBarChart(data = state.bars, maxValue = state.bars.maxOfOrNull { it.value } ?: 0f)
        }
        items(
            count = apps.size,
            key = ItemKeyFunction({ (it as AppUsageData).packageName }, apps),
            contentType = ItemContentTypeFunction(NullItemFunction, apps)
        ) { index -> AppUsageListItem(apps, viewModel).invoke(this, index) }
    }
}

@Composable
fun AppUsageItem(app: AppUsageData, formatDuration: (Int) -> String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = SlowDownDesign.Spacing.md)) {
        Text(app.appName, modifier = Modifier.weight(1f))
        Text(formatDuration(app.usageMinutes), color = MaterialTheme.colorScheme.primary)
    }
}
