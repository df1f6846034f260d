/*
 * Invoking it sends the held app's package name to the navigation callback.
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.util.AppInfo

internal class AppDetailNavigation(
    val onNavigateToAppDetail: (String) -> Unit,
    val app: AppInfo,
) : () -> Unit {
    override fun invoke() {
        onNavigateToAppDetail(app.packageName)
    }
}
