/*
 * Pairs an app's package name with its display name.
 */
package com.dorviVan.slowdown.util

data class AppInfo(
    val packageName: String,
    val appName: String
)
