package com.dorviVan.slowdown.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.ui.components.BarData
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/** One app's use on the chosen day. */
data class AppUsageData(val packageName: String, val appName: String, val usageMinutes: Int)

data class StatisticsUiState(val bars: List<BarData> = emptyList(), val apps: List<AppUsageData> = emptyList())

class StatisticsViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> = _selectedDate

    /** The 7 days ending on the chosen day, and the chosen day's apps, most used first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<StatisticsUiState> = _selectedDate.flatMapLatest { day ->
        val first = day.minusDays(6)
        val zone = ZoneId.systemDefault()
        combine(
            database.usageRecordDao().observeBetween(first.toString(), day.toString()),
            database.interventionDao().observeBetween(
                first.atStartOfDay(zone).toInstant().toEpochMilli(),
                day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
            ),
            database.monitoredAppDao().observeAll()
        ) { usage, interventions, monitored ->
            val names = monitored.associate { it.packageName to it.appName }
            val records = usage.filter { it.packageName in names }
            val bars = (0L..6L).map { first.plusDays(it) }.map { date ->
                val minutes = records.filter { it.date == date.toString() }.sumOf { it.usageMinutes }
                val count = interventions.count {
                    Instant.ofEpochMilli(it.timestamp).atZone(zone).toLocalDate() == date
                }
                BarData(
                    label = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                    value = minutes.toFloat(),
                    displayText = formatDuration(minutes),
                    isSelected = date == day,
                    secondaryValue = count,
                    secondaryText = count.toString()
                )
            }
            val apps = records.filter { it.date == day.toString() }
                .map { AppUsageData(it.packageName, names.getValue(it.packageName), it.usageMinutes) }
                .sortedByDescending { it.usageMinutes }
            StatisticsUiState(bars, apps)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StatisticsUiState())

    fun previousDay() {
        _selectedDate.value = _selectedDate.value.minusDays(1)
    }

    /** Moves forward one day, never past today. */
    fun nextDay() {
        if (_selectedDate.value < LocalDate.now()) _selectedDate.value = _selectedDate.value.plusDays(1)
    }

    /** "45m" under an hour, "1h 5m" from one hour on. */
    fun formatDuration(minutes: Int): String {
        val resources = getApplication<Application>().resources
        return if (minutes < 60) {
            resources.getString(R.string.duration_minutes, minutes)
        } else {
            resources.getString(R.string.duration_hours_minutes, minutes / 60, minutes % 60)
        }
    }
}
