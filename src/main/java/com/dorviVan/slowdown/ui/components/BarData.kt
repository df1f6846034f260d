package com.dorviVan.slowdown.ui.components

/**
 * Data class representing a single bar in the usage chart
 */
data class BarData(
    val label: String,
    val value: Float,
    val displayText: String,
    val isSelected: Boolean = false,
    val secondaryValue: Int = 0,
    val secondaryText: String = ""
)
