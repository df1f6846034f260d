/*
 * Provides fixed composable lambdas for the settings screen: short button labels, section headers,
 * dividers and a bottom spacer. Lambdas typed with RowScope receivers fill row content slots, and
 * those with LazyItemScope receivers are emitted as items of a lazy list. Each lambda is created
 * once and holds no state, so it can be passed again on every recomposition. Text is read through
 * stringResource each time a lambda composes, so labels follow the current locale.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.components.ListDivider
import com.dorviVan.slowdown.ui.components.SectionTitle

/**
 * Shared composable lambdas used by the settings screen.
 */
object `ComposableSingletons$SettingsScreenKt` {
    /**
     * The placeholder text uses onSurfaceVariant at 60% alpha, which makes it look fainter than
     * text the user has entered.
     */
    internal val customReminderPlaceholder: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.custom_reminder_placeholder
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * No color is passed here, so the label takes its color from the surrounding content, such as
     * the button it sits in. The requiredConfirmedLabel and recommendedConfirmedLabel versions set
     * primary instead.
     */
    internal val miuiConfirmedLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.confirmed
            ),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * Each section title in this object passes topPadding = 8.dp, so the gap above every header is
     * the same.
     */
    internal val requiredPermissionsTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(
            title = stringResource(
                id = R.string.required_permissions
            ),
            topPadding = 8.dp
        )
    }

    /**
     * This wraps MiuiWarningBanner with no arguments, so the list item has no inputs of its own.
     */
    internal val miuiWarningBanner: @Composable LazyItemScope.() -> Unit = {
        MiuiWarningBanner()
    }

    /**
     * This draws the same text and style as reminderDialogConfirmLabel, but it is a separate
     * value, so changing one leaves the other unchanged.
     */
    internal val miuiConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.confirm
            ),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val reminderDialogConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.confirm
            ),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * This divider and recommendedPermissionsDivider make the same ListDivider(0.dp) call.
     */
    internal val requiredPermissionsDivider: @Composable LazyItemScope.() -> Unit = {
        ListDivider(0.dp)
    }

    /**
     * The label is tinted onSurfaceVariant, so refresh looks quieter than the other row labels,
     * which do not set a color.
     */
    internal val refreshLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.refresh
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val interventionSettingsTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(
            title = stringResource(
                id = R.string.intervention_settings
            ),
            topPadding = 8.dp
        )
    }

    /**
     * This is a fixed 80.dp of empty height after the last item, so the list can scroll that far
     * past its final row.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

    internal val editRemindersLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.custom_reminder_edit
            ),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * Setting primary as the color marks a confirmed permission in the accent color instead of the
     * inherited content color.
     */
    internal val requiredConfirmedLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.confirmed
            ),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * This is the only section header that also passes a subtitle, and both strings come from
     * resources.
     */
    internal val recommendedPermissionsTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(
            title = stringResource(
                id = R.string.recommended_permissions
            ),
            subtitle = stringResource(
                id = R.string.recommended_permissions_subtitle
            ),
            topPadding = 8.dp
        )
    }

    internal val aboutTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(
            title = stringResource(
                id = R.string.about_section
            ),
            topPadding = 8.dp
        )
    }

    internal val languageTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(
            title = stringResource(
                id = R.string.language_section
            ),
            topPadding = 8.dp
        )
    }

    /**
     * No color is set, so the label matches whatever content color its enclosing row provides.
     */
    internal val goEnableLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.go_enable
            ),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val recommendedPermissionsDivider: @Composable LazyItemScope.() -> Unit = {
        ListDivider(0.dp)
    }

    internal val recommendedConfirmedLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.confirmed
            ),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
