package com.dorviVan.slowdown.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Data class representing a segment in a chart
 */
data class ChartSegment(
    val value: Float,
    val color: Color,
    val label: String
)
