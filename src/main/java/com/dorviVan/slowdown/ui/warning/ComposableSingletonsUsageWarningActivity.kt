/*
 * Holds ready-made composable lambdas that each draw one text label from a string resource, typed
 * with a RowScope receiver so they can be passed as row content. Primary prompts use titleMedium,
 * and secondary choices use bodyMedium in translucent white. The soft and strict labels repeat the
 * same text and style as separate values. No state is shared: each lambda reads the string and the
 * current MaterialTheme typography only when it runs inside a composition.
 */
package com.dorviVan.slowdown.ui.warning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dorviVan.slowdown.R

object ComposableSingletonsUsageWarningActivity {
    internal val takeARestLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_take_a_rest),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * The fixed white at alpha 0.5 ignores the theme's color scheme, so it stays the same in light
     * and dark themes.
     */
    internal val continueAwareLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_continue_aware),
            color = Color.White.copy(alpha = 0.5f),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val softLimitGoDoOtherLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_go_do_other),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * No fontWeight is set here, so it uses the titleMedium default weight, unlike the
     * Medium-weight go-do-other label.
     */
    internal val softLimitGoHomeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_go_home),
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Same dimmed white as continueAwareLabel, but fainter at 0.4.
     */
    internal val useMoreLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_use_more),
            color = Color.White.copy(alpha = 0.4f),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Same content as softLimitGoDoOtherLabel but a separate instance, so the two are not the same
     * object.
     */
    internal val strictLimitGoDoOtherLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_go_do_other),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * A copy of softLimitGoHomeLabel, so a change to one does not reach the other.
     */
    internal val strictLimitGoHomeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.warning_go_home),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
