/*
 * Backs the app list and the app detail screens. AppListViewModel reads the launchable apps once,
 * when it is built. It exposes the monitored rows and today's minutes per package as StateFlows.
 * It turns monitoring on or off by inserting or deleting a row. Today's date for todayUsage is
 * also read once at construction, so that flow keeps querying the same day for as long as the view
 * model lives. AppDetailViewModel loads one row by the package name in its SavedStateHandle and
 * writes edits back with insert.
 */
package com.dorviVan.slowdown.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.util.loadLaunchableApps
import com.dorviVan.slowdown.util.newMonitoredApp
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppListViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    /**
     * Read on the constructing thread and never refreshed, so an app installed later appears only
     * in a new view model.
     */
    val installedApps: List<AppInfo> = loadLaunchableApps(application)
    val searchQuery = MutableStateFlow("")

    /**
     * WhileSubscribed(5_000) keeps the query alive for five seconds after the last collector
     * leaves, which covers a quick screen rotation. Until the first row list arrives, collectors
     * see the empty list.
     */
    val monitoredApps: StateFlow<List<MonitoredApp>> = database.monitoredAppDao().observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Today's minutes by package. */
    val todayUsage: StateFlow<Map<String, Int>> = LocalDate.now().toString().let { today ->
        database.usageRecordDao().observeBetween(today, today)
            .map { records -> records.associate { it.packageName to it.usageMinutes } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())
    }

    /** Stops monitoring [app] when [isMonitored], else starts it with the default settings. */
    fun toggleApp(app: AppInfo, isMonitored: Boolean) {
        // The DAO calls are suspend functions, so the toggle runs in viewModelScope and returns
        // before the row changes. The screen sees the result only through monitoredApps.
        viewModelScope.launch {
            val dao = database.monitoredAppDao()
            // isMonitored is the caller's view of the current state. The method trusts it rather
            // than checking the database.
            if (isMonitored) {
                dao.deleteByPackageName(app.packageName)
            } else {
                // first() takes the stored default at this moment. Changing the default later does
                // not touch rows already inserted.
                val countdown = UserPreferences(getApplication()).defaultCountdown.first()
                dao.insert(newMonitoredApp(getApplication(), app, countdown))
            }
        }
    }
}

/** The monitored app named by the route's packageName argument. */
class AppDetailViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {
    /**
     * Shared by init and save. Both go through the same DAO.
     */
    private val dao = AppDatabase.getInstance(application).monitoredAppDao()
    /**
     * Stays null until the lookup in init finishes, and stays null if no row has that package.
     */
    val app = MutableStateFlow<MonitoredApp?>(null)

    init {
        // A missing route argument becomes an empty package name, which is looked up like any
        // other.
        viewModelScope.launch { app.value = dao.getByPackageName(savedStateHandle.get<String>("packageName").orEmpty()) }
    }

    fun save(app: MonitoredApp, onSaved: () -> Unit) {
        viewModelScope.launch {
            // DataTest shows that inserting a row whose package is already stored replaces it.
            // That is how an edit overwrites the old settings.
            dao.insert(app)
            // Runs only after the insert returns, so the caller never leaves the screen before the
            // row is written.
            onSaved()
        }
    }
}
