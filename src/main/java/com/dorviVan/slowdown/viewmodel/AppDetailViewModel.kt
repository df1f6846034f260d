package com.dorviVan.slowdown.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.data.local.AppDatabase
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The monitored app named by the route's packageName argument. */
class AppDetailViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {
    private val dao = AppDatabase.getInstance(application).monitoredAppDao()
    private val _app = MutableStateFlow<MonitoredApp?>(null)
    val app: StateFlow<MonitoredApp?> = _app

    init {
        viewModelScope.launch { _app.value = dao.getByPackageName(savedStateHandle.get<String>("packageName").orEmpty()) }
    }

    fun save(app: MonitoredApp, onSaved: () -> Unit) {
        viewModelScope.launch {
            dao.insert(app)
            onSaved()
        }
    }
}
