/*
 * Turns a Preferences flow into a String flow: each collect wraps the caller in
 * CustomReminderTextsCollector, so every upstream snapshot emits one string.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CustomReminderTextsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(CustomReminderTextsCollector(collector))
    }
}
