/*
 * Backs the settings screen. The countdown and reminder texts are handed to the screen as
 * preference flows and written back with one-key edits. Permissions are reloaded on request and
 * after each manual confirmation. The language is read from and written to the platform's per-app
 * locales through LocaleManager. A local StateFlow mirrors it, because nothing here observes the
 * platform value.
 */
package com.dorviVan.slowdown.viewmodel

import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.os.LocaleList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorviVan.slowdown.data.preferences.UserPreferences
import com.dorviVan.slowdown.data.preferences.setMiuiBackgroundPopupConfirmed
import com.dorviVan.slowdown.data.preferences.setMiuiBatterySaverConfirmed
import com.dorviVan.slowdown.data.preferences.setMiuiLockAppConfirmed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = UserPreferences(application)
    /**
     * Taken once at construction and used both for the initial language and for every setLanguage
     * call.
     */
    private val localeManager = application.getSystemService(Context.LOCALE_SERVICE) as LocaleManager
    val defaultCountdown = preferences.defaultCountdown
    val customReminderTexts = preferences.customReminderTexts
    /**
     * Starts empty until refreshPermissions runs for the first time.
     */
    val permissions = MutableStateFlow<List<PermissionItem>>(emptyList())

    /** The app's own language tag; empty while it follows the system. */
    val language = MutableStateFlow(localeManager.applicationLocales.toLanguageTags())

    /**
     * Suspends on a preferences read when isMiui is true, so callers run it in a coroutine.
     */
    suspend fun refreshPermissions() {
        permissions.value = loadPermissions(getApplication())
    }

    /** Stores that the user turned a MIUI permission on by hand; no API can read it. */
    fun confirmMiui(type: PermissionType) {
        viewModelScope.launch {
            preferences.edit {
                when (type) {
                    PermissionType.MIUI_BACKGROUND_POPUP -> it.setMiuiBackgroundPopupConfirmed(true)
                    PermissionType.MIUI_BATTERY_SAVER -> it.setMiuiBatterySaverConfirmed(true)
                    else -> it.setMiuiLockAppConfirmed(true)
                }
            }
            // Runs after the edit has returned, so the reloaded list already shows the new flag.
            // MainActivityTest waits for one more "Confirmed" label.
            refreshPermissions()
        }
    }

    fun setDefaultCountdown(seconds: Int) {
        // The value is stored as given, with no range check. newMonitoredApp uses it for rows
        // created afterwards.
        viewModelScope.launch { preferences.edit { it[UserPreferences.DEFAULT_COUNTDOWN] = seconds } }
    }

    fun setCustomReminderTexts(texts: String) {
        // The whole text is stored as one string. MainActivityTest enters lines separated by "\n"
        // and reads back the same string.
        viewModelScope.launch { preferences.edit { it[UserPreferences.CUSTOM_REMINDER_TEXTS] = texts } }
    }

    /** Applies [tag] ("" follows the system) through the platform's per-app language setting. */
    fun setLanguage(tag: String) {
        // LocaleList.forLanguageTags("") gives an empty list, which returns the app to the system
        // language. "zh-CN" gives a one-locale list, as MainActivityTest checks.
        localeManager.applicationLocales = LocaleList.forLanguageTags(tag)
        // Updated by hand, because applicationLocales is not observed.
        language.value = tag
    }
}
