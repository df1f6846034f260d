/*
 * Stores the MIUI lock app confirmation flag in mutable preferences, replacing any prior value.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setMiuiLockAppConfirmed(confirmed: Boolean) {
    this[UserPreferences.MIUI_LOCK_APP_CONFIRMED] = confirmed
}
