/*
 * Writes the MIUI background popup confirmation flag into mutable preferences, overwriting any
 * earlier value.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setMiuiBackgroundPopupConfirmed(confirmed: Boolean) {
    this[UserPreferences.MIUI_BACKGROUND_POPUP_CONFIRMED] = confirmed
}
