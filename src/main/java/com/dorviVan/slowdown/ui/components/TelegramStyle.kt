package com.dorviVan.slowdown.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign

/**
 * A thin divider indented by [startIndent] from the start edge.
 */
@Composable
fun ListDivider(startIndent: Dp) {
    HorizontalDivider(
        modifier = Modifier.padding(start = startIndent),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}

@Composable
fun SectionTitle(title: String, subtitle: String? = null, topPadding: Dp = 0.dp) {
    Column(
        modifier = Modifier.padding(
            start = SlowDownDesign.Spacing.md,
            end = SlowDownDesign.Spacing.md,
            top = topPadding,
            bottom = SlowDownDesign.Spacing.xs
        )
    ) {
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
        if (subtitle != null) {
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Rounded search field: search icon, the hint while empty, and a close icon that clears the query.
 */
@Composable
fun TelegramSearchBar(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(22.dp))
            .padding(horizontal = SlowDownDesign.Spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        searchIconLambda()
        Spacer(Modifier.width(SlowDownDesign.Spacing.sm))
        Box(Modifier.weight(1f)) {
            if (query.isEmpty()) searchTextLambda()
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.fillMaxWidth()
            )
        }
        if (query.isNotEmpty()) {
            val clear = stringResource(R.string.clear_search)
            IconButton(onClick = { onQueryChange("") }, modifier = Modifier.semantics { contentDescription = clear }) {
                closeIconLambda()
            }
        }
    }
}
