/*
 * Records the onboarding completed flag in mutable preferences, replacing any earlier value.
 */
package com.dorviVan.slowdown.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setOnboardingCompleted(completed: Boolean) {
    this[UserPreferences.ONBOARDING_COMPLETED] = completed
}
