/*
 * Invoking it writes the held app into the shared appToRemove state, replacing any previous value.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.runtime.MutableState
import com.dorviVan.slowdown.util.AppInfo

internal class RemoveAppAction(
    val app: AppInfo,
    val appToRemove: MutableState<AppInfo?>,
) : () -> Unit {
    override fun invoke() {
        appToRemove.value = app
    }
}
