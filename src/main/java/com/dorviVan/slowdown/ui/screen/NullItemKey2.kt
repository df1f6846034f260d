package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.util.AppInfo

// Default content type for list items: none.
private object NullItemKey2 : (AppInfo) -> Any? {
    /**
     * Returning null means every row shares one unnamed content type.
     */
    override fun invoke(item: AppInfo): Any? = null
}
