/*
 * Stores the MIUI battery saver confirmation flag in mutable preferences, replacing any previous
 * value.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setMiuiBatterySaverConfirmed(confirmed: Boolean) {
    this[UserPreferences.MIUI_BATTERY_SAVER_CONFIRMED] = confirmed
}
