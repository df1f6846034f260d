/*
 * Turns a Preferences flow into an Int flow by collecting upstream through
 * DefaultCountdownCollector, emitting one countdown value per snapshot in upstream order.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCountdownFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DefaultCountdownCollector(collector))
    }
}
