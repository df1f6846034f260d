package com.dorviVan.slowdown.service

/**
 * An enumeration of the possible usage warnings or notifications that can be triggered.
 */
enum class UsageWarningType {
    /**
     * Declaration order sets ordinal(), so reordering changes any ordinal-based values.
     */
    SOFT_REMINDER,
    LIMIT_REACHED_SOFT,
    LIMIT_REACHED_STRICT,
}
