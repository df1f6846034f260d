/*
 * Suspending helper that asks the dashboard view model to refresh permissions.
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.viewmodel.DashboardViewModel

internal suspend fun refreshDashboardPermissions(viewModel: DashboardViewModel) {
    viewModel.refreshPermissions()
}
