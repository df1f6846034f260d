/*
 * Passes the default countdown from each Preferences snapshot to an Int collector, using 10 when
 * the key is unset.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCountdownCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[UserPreferences.DEFAULT_COUNTDOWN] ?: 10)
    }
}
