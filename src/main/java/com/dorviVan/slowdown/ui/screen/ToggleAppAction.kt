/*
 * Invoking it calls the view model's toggleApp for the held app, always passing false.
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.viewmodel.AppListViewModel

internal class ToggleAppAction(
    val viewModel: AppListViewModel,
    val app: AppInfo,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleApp(app, false)
    }
}
