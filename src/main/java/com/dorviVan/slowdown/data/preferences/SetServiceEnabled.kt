/*
 * Sets the service-enabled flag in mutable preferences, which ServiceEnabledCollector reads back
 * and treats as false when absent.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setServiceEnabled(enabled: Boolean) {
    this[UserPreferences.SERVICE_ENABLED] = enabled
}
