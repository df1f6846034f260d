/*
 * Builds the main shell: a Scaffold whose bottom bar switches between four tab destinations, over
 * a NavHost that also holds About and AppDetail, which are reached only from inside tabs. The
 * selected tab is derived from the current back stack entry, so it follows navigation made by any
 * means. Tab clicks save and restore state so each tab keeps its own back stack.
 */
package com.dorviVan.slowdown.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.screen.AboutScreen
import com.dorviVan.slowdown.ui.screen.AppDetailScreen
import com.dorviVan.slowdown.ui.screen.AppListScreen
import com.dorviVan.slowdown.ui.screen.DashboardScreen
import com.dorviVan.slowdown.ui.screen.SettingsScreen
import com.dorviVan.slowdown.ui.screen.StatisticsScreen

/**
 * The list order is the tab order; each entry pairs a Screen with filled and outlined icons and a
 * label resource.
 */
val bottomNavItems = listOf(
    BottomNavItem(Screen.Dashboard, Icons.Filled.Home, Icons.Outlined.Home, R.string.nav_dashboard),
    BottomNavItem(Screen.Statistics, Icons.Filled.DateRange, Icons.Outlined.DateRange, R.string.nav_statistics),
    BottomNavItem(Screen.AppList, Icons.AutoMirrored.Filled.List, Icons.AutoMirrored.Outlined.List, R.string.nav_app_list),
    BottomNavItem(Screen.Settings, Icons.Filled.Settings, Icons.Outlined.Settings, R.string.nav_settings)
)

/** The main screen: the tabs of [bottomNavItems] over a NavHost of every [Screen]. */
@Composable
fun MainScreen() {
    val navController = rememberNavController()
    // Observed as state so the bar recomposes after each navigation; it is null before the NavHost
    // sets its graph.
    val backStackEntry by navController.currentBackStackEntryAsState()
    Scaffold(
        bottomBar = {
            NavigationBar {
                bottomNavItems.forEach { item ->
                    val selected = backStackEntry?.destination?.route == item.screen.route
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            navController.navigate(item.screen.route) {
                                // Pops back to the start destination before navigating and saves
                                // the popped stack, so tabs never pile up: Dashboard then
                                // Statistics then Settings leaves only Dashboard and Settings.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Tapping the current tab again does not push a second copy of it.
                                launchSingleTop = true
                                // Brings back the stack saved when this tab was left, such as an
                                // AppDetail opened from the app list.
                                restoreState = true
                            }
                        },
                        icon = { Icon(if (selected) item.selectedIcon else item.unselectedIcon, contentDescription = null) },
                        label = { Text(stringResource(item.labelResId)) }
                    )
                }
            }
        }
    ) { padding ->
        NavHost(navController, startDestination = Screen.Dashboard.route, modifier = Modifier.padding(padding)) {
            // Dashboard is the start destination, so Back from any other tab lands here.
            composable(Screen.Dashboard.route) { DashboardScreen() }
            composable(Screen.Statistics.route) { StatisticsScreen() }
            composable(Screen.AppList.route) {
                // createRoute builds the detail route for the chosen app.
                AppListScreen(onNavigateToAppDetail = { navController.navigate(Screen.AppDetail.createRoute(it)) })
            }
            composable(Screen.Settings.route) { SettingsScreen(onNavigateToAbout = { navController.navigate(Screen.About.route) }) }
            composable(Screen.About.route) { AboutScreen() }
            // Returns to whichever screen opened the detail.
            composable(Screen.AppDetail.route) { AppDetailScreen(onBack = { navController.popBackStack() }) }
        }
    }
}
