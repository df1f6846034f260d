/*
 * Draws a vertical list of horizontal bars, one row per BarData item, each showing a label, a
 * rounded bar filled in proportion to its value against a shared maximum, a value text and an
 * optional secondary text. HorizontalBarChart picks each row's bar color from the item's selection
 * flag and passes a floored maximum to the private row renderer. The row renderer computes the
 * fill fraction and paints a track, then a gradient fill, on a Canvas. Selected items get the
 * tertiary bar color and a primary, heavier text color.
 */
package com.dorviVan.slowdown.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalBarChart(
    data: List<BarData>,
    maxValue: Float,
    modifier: Modifier = Modifier,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    tertiaryColor: Color = MaterialTheme.colorScheme.tertiary
) {
    // An empty list emits nothing at all, not even the Column, so the caller's modifier has no
    // effect in that case.
    if (data.isEmpty()) return
    
    // Computed once here and shared by every row, so all tracks match regardless of selection.
    val trackColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // maxOf(maxValue, 1f) floors the divisor at 1, so a zero or negative maximum never divides
        // by zero. For example, maxValue 0.5 with value 0.4 gives a progress of 0.4, not 0.8.
        data.forEach { item ->
            HorizontalBarItem(
                data = item,
                maxValue = maxOf(maxValue, 1f),
                barColor = if (item.isSelected) tertiaryColor else primaryColor,
                trackColor = trackColor
            )
            // The spacer follows every item, including the last, so the column always ends with an
            // 8dp gap.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
private fun HorizontalBarItem(
    data: BarData,
    maxValue: Float,
    barColor: Color,
    trackColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 标签文本（左侧）
        Text(
            text = data.label,
            modifier = Modifier.width(32.dp),
            color = if (data.isSelected) 
                MaterialTheme.colorScheme.primary 
            else 
                MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (data.isSelected) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.width(8.dp))
        
        // weight(1f) gives the bar whatever width is left after the fixed-width label, value text
        // and optional secondary text.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The clamp maps values above the maximum to a full bar and negative values to an
            // empty one. For example, value 150 with maximum 100 gives 1.
            val progress = (data.value / maxValue).coerceIn(0f, 1f)
            // 渐变终点颜色：条形颜色的半透明版本
            val barColorAlpha = barColor.copy(alpha = 0.6f)
            
            Canvas(modifier = Modifier.fillMaxSize()) {
                val cornerRadius = CornerRadius(4.dp.toPx())
                // The track and the fill both use the full 20dp box height, so the fill exactly
                // covers the track vertically.
                val trackHeight = size.height
                
                // 绘制轨道背景
                drawRoundRect(
                    color = trackColor,
                    size = Size(size.width, trackHeight),
                    cornerRadius = cornerRadius
                )
                
                // 绘制进度条（如果有进度）
                if (progress > 0f) {
                    // For example, a 200px-wide canvas with progress 0.25 gives a 50px fill.
                    val progressWidth = size.width * progress
                    // Drawn after the track so it sits on top of it. The gradient ends at
                    // progressWidth rather than the canvas width, so every bar fades completely
                    // from barColor to its 60% alpha version whatever its length.
                    drawRoundRect(
                        brush = Brush.horizontalGradient(
                            colors = listOf(barColor, barColorAlpha),
                            startX = 0f,
                            endX = progressWidth
                        ),
                        topLeft = Offset.Zero,
                        size = Size(progressWidth, trackHeight),
                        cornerRadius = cornerRadius
                    )
                }
            }
        }
        
        Spacer(modifier = Modifier.width(8.dp))
        
        // 展示文本
        Text(
            text = data.displayText,
            modifier = Modifier.width(48.dp),
            color = if (data.isSelected) 
                MaterialTheme.colorScheme.primary 
            else 
                MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (data.isSelected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.End
        )
        
        // 次要文本
        if (data.secondaryText.isNotEmpty()) {
            // The spacer sits inside the condition, so rows without secondary text have no extra
            // gap. Because the bar takes the remaining width, those rows get a wider bar than rows
            // that show secondary text.
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = data.secondaryText,
                modifier = Modifier.width(32.dp),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.End
            )
        }
    }
}
