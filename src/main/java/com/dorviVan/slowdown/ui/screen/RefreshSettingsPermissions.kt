/*
 * Suspending helper that asks the settings view model to refresh permissions.
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.viewmodel.SettingsViewModel

internal suspend fun refreshSettingsPermissions(viewModel: SettingsViewModel) {
    viewModel.refreshPermissions()
}
