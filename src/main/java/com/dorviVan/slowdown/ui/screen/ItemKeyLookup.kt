/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.util.AppInfo

private class ItemKeyLookup(
    val key: (AppInfo) -> Any,
    val items: List<AppInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
