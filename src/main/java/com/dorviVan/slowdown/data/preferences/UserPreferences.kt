/*
 * Keeps the app's settings in one Preferences DataStore file. Every setting is read as a Flow
 * derived from the same data stream, and every write goes through edit. Because each instance
 * reaches the one process-wide store, a value written through any instance shows up in the flows
 * of all the others.
 */
package com.dorviVan.slowdown.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate builds the store once per process for this file name; DataStore does not allow two
 * stores open on one file, so all access goes through this property.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

/**
 * The app's settings in one DataStore; writes go through [edit] with the `set*` extensions.
 */
class UserPreferences(context: Context) {
    private val dataStore = context.applicationContext.dataStore
    val data: Flow<Preferences> = dataStore.data
    val serviceEnabled: Flow<Boolean> = ServiceEnabledFlow(data)
    val defaultCountdown: Flow<Int> = DefaultCountdownFlow(data)
    val customReminderTexts: Flow<String> = CustomReminderTextsFlow(data)
    // A missing key reads as false, so a fresh install opens on onboarding.
    val onboardingCompleted: Flow<Boolean> = data.map { it[ONBOARDING_COMPLETED] ?: false }

    // transform runs inside DataStore's atomic read-modify-write, so all the keys it sets are
    // committed together or not at all.
    suspend fun edit(transform: (MutablePreferences) -> Unit) {
        dataStore.edit { transform(it) }
    }

    companion object {
        val CUSTOM_REMINDER_TEXTS = stringPreferencesKey("custom_reminder_texts")
        val DEFAULT_COUNTDOWN = intPreferencesKey("default_countdown")
        val SERVICE_ENABLED = booleanPreferencesKey("service_enabled")
        val MIUI_BACKGROUND_POPUP_CONFIRMED = booleanPreferencesKey("miui_background_popup_confirmed")
        val MIUI_BATTERY_SAVER_CONFIRMED = booleanPreferencesKey("miui_battery_saver_confirmed")
        val MIUI_LOCK_APP_CONFIRMED = booleanPreferencesKey("miui_lock_app_confirmed")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
    }
}
