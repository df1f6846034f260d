/*
 * Defines three reusable composable slot lambdas: a faded hint text from the search_apps string, a
 * search icon and a close icon. Keeping them as top-level values means every use shares one lambda
 * instance.
 */
package com.dorviVan.slowdown.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorviVan.slowdown.R

/**
 * The hint is drawn at half the alpha of onSurfaceVariant, so it reads lighter than the search
 * icon at 0.7.
 */
internal val searchTextLambda: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.search_apps),
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
        style = MaterialTheme.typography.bodyMedium)
}

internal val searchIconLambda: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
    )
}

/**
 * The close icon keeps full onSurfaceVariant with no alpha, so it stands out more than the search
 * icon. Like the search icon, it has a null description and is treated as decorative.
 */
internal val closeIconLambda: @Composable () -> Unit = @Composable {  Icon(
    imageVector = Icons.Default.Close,
    contentDescription = null,
    tint = MaterialTheme.colorScheme.onSurfaceVariant
)  }
