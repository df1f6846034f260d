/*
 * Shared pieces for list screens that take colours from MaterialTheme and spacing from
 * SlowDownDesign, so they follow the app theme. All of them are stateless, with values and
 * callbacks supplied by the caller.
 */
package com.dorviVan.slowdown.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign

/** A thin divider indented by [startIndent]. */
@Composable
fun ListDivider(startIndent: Dp) {
    // A 0.5 dp hairline in outlineVariant; the indent lets it start under row text rather than at
    // the screen edge.
    HorizontalDivider(Modifier.padding(start = startIndent), 0.5.dp, MaterialTheme.colorScheme.outlineVariant)
}

@Composable
fun SectionTitle(title: String, subtitle: String? = null, topPadding: Dp = 0.dp) {
    // Medium spacing on both sides; topPadding lets a caller separate the title from the section
    // above.
    Column(Modifier.padding(start = SlowDownDesign.Spacing.md, end = SlowDownDesign.Spacing.md, top = topPadding)) {
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall)
    }
}

/** Rounded search field: the hint while empty, and a close icon that clears the query. */
@Composable
fun TelegramSearchBar(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // Read during composition because the semantics block below is not composable and cannot call
    // stringResource.
    val clear = stringResource(R.string.clear_search)
    // The field holds no state of its own: every edit, including the clear button's empty string,
    // goes back through onQueryChange, and the shown text is whatever query the caller passes
    // back.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = searchTextLambda,
        leadingIcon = searchIconLambda,
        trailingIcon = if (query.isEmpty()) null else {
            { IconButton({ onQueryChange("") }, Modifier.semantics { contentDescription = clear }, content = closeIconLambda) }
        },
        singleLine = true,
        shape = RoundedCornerShape(24.dp)
    )
}
