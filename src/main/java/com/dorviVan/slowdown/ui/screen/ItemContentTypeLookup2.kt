/*
 * Index-to-content-type function that returns contentType for the app at items[index].
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.util.AppInfo

private class ItemContentTypeLookup2(
    val contentType: (AppInfo) -> Any?,
    val items: List<AppInfo>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
