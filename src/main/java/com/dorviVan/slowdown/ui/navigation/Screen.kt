/*
 * Each navigation destination is a singleton holding its route; AppDetail's route has a
 * packageName placeholder that createRoute fills.
 */
package com.dorviVan.slowdown.ui.navigation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Navigation destinations
 */
sealed class Screen(val route: String) {
    data object Dashboard : Screen("dashboard")
    data object Statistics : Screen("statistics")
    data object AppList : Screen("app_list")
    data object Settings : Screen("settings")
    data object About : Screen("about")
    data object AppDetail : Screen("app_detail/{packageName}") {
        fun createRoute(packageName: String): String {
            // Encodes the name so reserved characters cannot split the path; URLEncoder turns a
            // space into '+'.
            val encodedPackage = URLEncoder.encode(packageName, StandardCharsets.UTF_8.toString())
            return "app_detail/$encodedPackage"
        }
    }
}
