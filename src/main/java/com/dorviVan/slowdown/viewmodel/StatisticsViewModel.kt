/*
 * Turns the chosen date into a seven-day bar chart and the chosen day's app list. Each change of
 * selectedDate goes through flatMapLatest, which drops the previous queries and combines three DAO
 * flows: usage records by date string, interventions by epoch millis in the system zone, and the
 * monitored apps for names. Usage of packages no longer monitored is left out. previousDay and
 * nextDay move the date one day at a time. formatDuration produces the text shown on each bar.
 */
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

/**
 * The empty defaults are what stateIn shows before the first combine result.
 */
data class StatisticsUiState(val bars: List<BarData> = emptyList(), val apps: List<AppUsageData> = emptyList())

class StatisticsViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    /**
     * Starts at the date when the view model is built. nextDay compares against a fresh
     * LocalDate.now() each time.
     */
    val selectedDate = MutableStateFlow(LocalDate.now())

    /** The 7 days ending on the chosen day, and the chosen day's apps, most used first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<StatisticsUiState> = selectedDate.flatMapLatest { day ->
        val first = day.minusDays(6)
        // The system zone turns both the day bounds and each intervention's timestamp into dates,
        // so a time zone change moves records between days.
        val zone = ZoneId.systemDefault()
        // The query spans from the first day's midnight to the midnight after the chosen day.
        // DataTest shows the upper bound is excluded, so a record stamped exactly at that next
        // midnight is left out.
        val millis = { date: LocalDate -> date.atStartOfDay(zone).toInstant().toEpochMilli() }
        // combine waits until each of the three flows has emitted once. After that it recomputes
        // whenever any of them changes.
        combine(
            database.usageRecordDao().observeBetween(first.toString(), day.toString()),
            database.interventionDao().observeBetween(millis(first), millis(day.plusDays(1))),
            database.monitoredAppDao().observeAll()
        ) { usage, interventions, monitored ->
            val names = monitored.associate { it.packageName to it.appName }
            // Drops usage of packages that are not monitored, which also keeps the getValue lookup
            // below from missing.
            val records = usage.filter { it.packageName in names }
            // With the chosen day a Wednesday, offsets 6 down to 0 give the previous Thursday
            // through that Wednesday, oldest first. Only the last bar has date == day.
            val bars = (6 downTo 0).map { day.minusDays(it.toLong()) }.map { date ->
                val minutes = records.filter { it.date == date.toString() }.sumOf { it.usageMinutes }
                // Counts every intervention on that date. Unlike usage, interventions are not
                // filtered by the monitored apps.
                val count = interventions.count { Instant.ofEpochMilli(it.timestamp).atZone(zone).toLocalDate() == date }
                val label = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
                // Minutes go in both as a float and as formatted text, and the intervention count
                // both as a number and as text.
                BarData(label, minutes.toFloat(), formatDuration(minutes), date == day, count, count.toString())
            }
            // Date strings are compared as stored, in the same LocalDate.toString() form used for
            // the query.
            val apps = records.filter { it.date == day.toString() }
                .map { AppUsageData(it.packageName, names.getValue(it.packageName), it.usageMinutes) }
            StatisticsUiState(bars, apps.sortedByDescending { it.usageMinutes })
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StatisticsUiState())

    fun previousDay() {
        // There is no lower bound, so the user can step back past any stored data and get empty
        // bars.
        selectedDate.value = selectedDate.value.minusDays(1)
    }

    /** Moves forward one day, never past today. */
    fun nextDay() {
        // The move happens only while the date is before today, so the chosen date never goes past
        // today.
        if (selectedDate.value < LocalDate.now()) selectedDate.value = selectedDate.value.plusDays(1)
    }

    /** "45m" under an hour, "1h 5m" from one hour on. */
    fun formatDuration(minutes: Int): String {
        val resources = getApplication<Application>().resources
        return if (minutes < 60) {
            // Under 60, the minutes are passed as they are: 45 stays 45.
            resources.getString(R.string.duration_minutes, minutes)
        } else {
            // 125 minutes becomes 125 / 60 = 2 hours and 125 % 60 = 5 minutes.
            resources.getString(R.string.duration_hours_minutes, minutes / 60, minutes % 60)
        }
    }
}
