/*
 * Passes the service-enabled flag from each Preferences snapshot to a Boolean collector, reading
 * an unset key as false.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ServiceEnabledCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[UserPreferences.SERVICE_ENABLED] ?: false)
    }
}
