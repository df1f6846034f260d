/*
 * Four restriction levels, declared in order from no intervention to complete blocking.
 */
package com.dorviVan.slowdown.ui.screen

internal enum class RestrictionMode { NO_INTERVENTION, SOFT_REMINDER, STRICT_LIMIT, COMPLETELY_BLOCKED }
