/*
 * Adapts a Preferences collector to a String one: each snapshot passes on its custom reminder
 * texts, or an empty string when the key is unset.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CustomReminderTextsCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[UserPreferences.CUSTOM_REMINDER_TEXTS] ?: "")
    }
}
