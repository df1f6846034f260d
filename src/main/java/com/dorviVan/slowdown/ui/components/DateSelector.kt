/*
 * Draws a one-row date switcher with a back arrow, the given date text and a forward arrow. The
 * composable keeps no state of its own. The caller owns the date, formats it, and handles both
 * clicks. Through nextEnabled, the caller also decides whether stepping forward is allowed.
 */
package com.dorviVan.slowdown.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 日期选择器
 * 用于切换查看不同日期
 *
 * @param formattedDate 格式化后的日期字符串
 * @param onPreviousDay 点击上一天按钮的回调
 * @param onNextDay 点击下一天按钮的回调
 * @param nextEnabled 是否启用下一天按钮
 * @param modifier 外部传入的 modifier
 */
@Composable
fun DateSelector(
    formattedDate: String,
    onPreviousDay: () -> Unit,
    onNextDay: () -> Unit,
    nextEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pins the two arrows to the edges and leaves the date text between them. This
    // only works because fillMaxWidth gives the row spare width; a wrap-content row would bunch
    // all three together.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 前一天按钮
        IconButton(onClick = onPreviousDay) {
            // The previous-day button has no enabled flag and is always clickable, so any
            // earliest-date limit must be enforced inside onPreviousDay.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = "前一天",
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // 日期显示
        Text(
            text = formattedDate,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Medium
        )

        // 后一天按钮
        IconButton(
            onClick = onNextDay,
            enabled = nextEnabled
        ) {
            // The tint is chosen by hand because an explicit tint overrides the dimmed content
            // colour that a disabled IconButton would supply. With nextEnabled false, the arrow
            // falls back to onSurface at 0.3 alpha.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "后一天",
                tint = if (nextEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(
                    alpha = 0.3f
                )
            )
        }
    }
}
