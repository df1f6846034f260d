/*
 * Holds fixed composable lambdas for the onboarding flow's button labels, list headers and a
 * warning row, for callers to pass into slot parameters. Each one is a val in an object, so it is
 * built once and every caller gets the same lambda instance on every recomposition. The receiver
 * type picks the slot each one fits: RowScope for button-style content, ColumnScope for the
 * warning, and LazyItemScope for lazy list headers. Text comes from string resources and styling
 * from MaterialTheme and SlowDownDesign tokens, both read when the lambda runs, so the output
 * follows the current locale and theme.
 */
package com.dorviVan.slowdown.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign

/**
 * Static composable lambdas used by the onboarding screen.
 */
internal object ComposableSingletons {
    object OnboardingScreenKt {
        /**
         * Uses SemiBold titleMedium, the same styling as startJourneyLabel, which makes these two
         * labels larger than the other button labels here.
         */
        internal val getStartedLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.onboarding_get_started),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        /**
         * The icon has a null contentDescription, so accessibility services announce only the text
         * after it. The xs Spacer is the only gap between icon and text, because RowScope adds no
         * spacing of its own.
         */
        internal val refreshPermissionsLabel: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(SlowDownDesign.Size.iconSm),
            )
            Spacer(modifier = Modifier.width(SlowDownDesign.Spacing.xs))
            Text(text = stringResource(id = R.string.onboarding_refresh_permissions))
        }

        /**
         * Its receiver is ColumnScope, so it builds its own Row to keep the icon and text side by
         * side and centred vertically, with sm padding all round.
         */
        internal val permissionsWarning: @Composable ColumnScope.() -> Unit = {
            Row(
                modifier = Modifier.padding(SlowDownDesign.Spacing.sm),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is tinted with the error colour, while the text uses onErrorContainer.
                // Changing the background behind this row may need both colours revisited.
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = null,
                    modifier = Modifier.size(SlowDownDesign.Size.iconSm),
                    tint = MaterialTheme.colorScheme.error,
                )
                // This xs gap matches the one in refreshPermissionsLabel.
                Spacer(modifier = Modifier.width(SlowDownDesign.Spacing.xs))
                Text(
                    text = stringResource(id = R.string.onboarding_permissions_warning),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        /**
         * Same label as appSelectionBackLabel, and permissionsContinueLabel matches
         * appSelectionContinueLabel; change each pair together so both steps read alike.
         */
        internal val permissionsBackLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.back))
        }

        internal val permissionsContinueLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.onboarding_continue), fontWeight = FontWeight.SemiBold)
        }

        /**
         * Muted onSurfaceVariant colour marks skipping as the secondary choice next to the
         * SemiBold continue label. This label is identical to appSelectionSkipLabel.
         */
        internal val permissionsSkipLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.onboarding_skip_for_now),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        /**
         * Uses the smaller labelMedium style, unlike the other button labels.
         */
        internal val goEnableLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.go_enable), style = MaterialTheme.typography.labelMedium)
        }

        /**
         * Uses primary colour and Medium weight to set suggested entries apart from
         * otherAppsHeader, which is muted and uses default weight.
         */
        internal val suggestedAppsHeader: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.onboarding_suggested_apps),
                modifier = Modifier.padding(vertical = SlowDownDesign.Spacing.xs),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium,
            )
        }

        /**
         * Starts with an md Spacer before its text, which suggestedAppsHeader does not have. Both
         * headers share xs vertical padding and labelMedium.
         */
        internal val otherAppsHeader: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(SlowDownDesign.Spacing.md))
            Text(
                text = stringResource(id = R.string.onboarding_other_apps),
                modifier = Modifier.padding(vertical = SlowDownDesign.Spacing.xs),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }

        internal val appSelectionBackLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.back))
        }

        internal val appSelectionContinueLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.onboarding_continue), fontWeight = FontWeight.SemiBold)
        }

        /**
         * Identical to permissionsSkipLabel, so change the two together.
         */
        internal val appSelectionSkipLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.onboarding_skip_for_now),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        /**
         * Matches getStartedLabel in weight and style.
         */
        internal val startJourneyLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.onboarding_start_journey),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
