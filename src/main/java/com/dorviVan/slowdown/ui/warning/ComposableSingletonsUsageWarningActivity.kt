package com.dorviVan.slowdown.ui.warning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dorviVan.slowdown.R

/**
 * Each slot is a val on an object, so its lambda is built once and the same instance is shared by
 * every caller and every recomposition. Callers outside this module cannot see them, since each is
 * internal.
 */
object ComposableSingletonsUsageWarningActivity {
    internal val `lambda$1281858975`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_take_a_rest)
        val style = MaterialTheme.typography.titleMedium
        val fontWeight = FontWeight.Medium
        Text(text = text, fontWeight = fontWeight, style = style)
    }

    /**
     * Fixed white at half opacity, rather than a colour inherited from the theme, makes this a
     * dimmed secondary label.
     */
    internal val `lambda$-1730329556`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_continue_aware)
        val c = Color.White.copy(alpha = 0.5f)
        val style = MaterialTheme.typography.bodyMedium
        Text(text = text, color = c, style = style)
    }

    internal val `lambda$-625418328`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_go_do_other)
        val style = MaterialTheme.typography.titleMedium
        val fontWeight = FontWeight.Medium
        Text(text = text, fontWeight = fontWeight, style = style)
    }

    internal val `lambda$-1503091569`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_go_home)
        val style = MaterialTheme.typography.titleMedium
        Text(text = text, style = style)
    }

    /**
     * Same dimmed white as the 0.5 label, but fainter at 0.4.
     */
    internal val `lambda$-1042017510`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_use_more)
        val c = Color.White.copy(alpha = 0.4f)
        val style = MaterialTheme.typography.bodyMedium
        Text(text = text, color = c, style = style)
    }

    /**
     * Same content as 28 but a separate instance, so the two are not the same object.
     */
    internal val `lambda$786296858`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_go_do_other)
        val style = MaterialTheme.typography.titleMedium
        val fontWeight = FontWeight.Medium
        Text(text = text, fontWeight = fontWeight, style = style)
    }

    internal val `lambda$-1014349695`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.warning_go_home)
        val style = MaterialTheme.typography.titleMedium
        Text(text = text, style = style)
    }
}
