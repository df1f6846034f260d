/*
 * Turns a Preferences flow into a Boolean flow: collecting it collects upstream through
 * ServiceEnabledCollector, emitting one flag per snapshot.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ServiceEnabledFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ServiceEnabledCollector(collector))
    }
}
