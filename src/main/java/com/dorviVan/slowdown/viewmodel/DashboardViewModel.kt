package com.dorviVan.slowdown.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.data.preferences.setServiceEnabled
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = UserPreferences(application)
    val serviceEnabled = preferences.serviceEnabled

    /** Required permissions that are not granted yet. */
    val missingPermissions = MutableStateFlow<List<PermissionItem>>(emptyList())

    suspend fun refreshPermissions() {
        missingPermissions.value = loadPermissions(getApplication()).filter { it.type.isRequired && !it.isGranted }
    }

    /** Turns protection on or off; MainActivity starts or stops the service to match. */
    fun setProtection(enabled: Boolean) {
        viewModelScope.launch { preferences.edit { it.setServiceEnabled(enabled) } }
    }
}
