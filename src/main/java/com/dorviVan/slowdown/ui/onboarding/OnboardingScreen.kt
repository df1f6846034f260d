/*
 * Draws a four-step onboarding. The current step, the permission list and the app selection all
 * live in OnboardingViewModel, and the composables only read its flows and call its methods. Each
 * step shares one layout: title, description, content pinned to the bottom, and a back/skip/next
 * row where next is enabled only while the step's condition holds. List rows come from
 * item-content objects passed through lazyItem, and fixed labels come from the Lambdas holder.
 */
package com.dorviVan.slowdown.ui.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.util.AppInfo
import com.dorviVan.slowdown.viewmodel.OnboardingViewModel
import com.dorviVan.slowdown.viewmodel.PermissionItem
import com.dorviVan.slowdown.viewmodel.openPermissionSettings
import kotlinx.coroutines.launch

// Every composable lambda here captures something: capture-free ones would make the Compose compiler
// generate a class under the name that ComposableSingletons.OnboardingScreenKt already holds.
private typealias Lambdas = ComposableSingletons.OnboardingScreenKt

/** Welcome, permissions, app selection and done, in that order. */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel = viewModel()) {
    // The step is a plain Int: 0 is the welcome page, 1 permissions, 2 app selection, and any
    // other value the done page, so no step value leaves the screen blank.
    val step by viewModel.step.collectAsState()
    Column(Modifier.padding(SlowDownDesign.Spacing.md)) {
        when (step) {
            0 -> StepPage(R.string.onboarding_welcome_title, R.string.onboarding_welcome_desc) {
                Button(viewModel::next, Modifier.fillMaxWidth(), content = Lambdas.getStartedLabel)
            }
            1 -> PermissionsStep(viewModel)
            2 -> AppSelectionStep(viewModel)
            else -> StepPage(R.string.onboarding_done_title, R.string.onboarding_done_desc) {
                // MainActivity switches to MainScreen once onboardingCompleted reads true.
                Button(viewModel::complete, Modifier.fillMaxWidth(), content = Lambdas.startJourneyLabel)
            }
        }
    }
}

/**
 * Shared step layout: weight(1f) gives the inner column all the height left under the texts, and
 * Arrangement.Bottom pushes the step's content to its foot. The ColumnScope receiver makes callers
 * sit inside a Column.
 */
@Composable
private fun ColumnScope.StepPage(title: Int, description: Int, content: @Composable ColumnScope.() -> Unit) {
    Text(stringResource(title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
    Text(stringResource(description), Modifier.padding(vertical = SlowDownDesign.Spacing.sm))
    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Bottom, content = content)
}

@Composable
private fun ColumnScope.PermissionsStep(viewModel: OnboardingViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissions by viewModel.permissions.collectAsState()
    // Checks permissions once on entering the step; they are granted in system settings, so coming
    // back needs Refresh to update the list.
    LaunchedEffect(Unit) { viewModel.refreshPermissions() }
    // A not-granted optional permission does not block; a not-granted required one does. all is
    // true on an empty list, so an empty permissions list enables continue.
    val requiredGranted = permissions.all { it.isGranted || !it.type.isRequired }
    StepPage(R.string.onboarding_permissions_title, R.string.onboarding_permissions_desc) {
        // The list takes the free height so the buttons below stay on screen however many
        // permissions there are.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SlowDownDesign.Spacing.sm)) {
            // Rows are keyed by permission type, so each card keeps its identity across refreshes;
            // a click passes the item's type to openPermissionSettings with the current context.
            items(
                count = permissions.size,
                key = PermissionsKey({ (it as PermissionItem).type }, permissions),
                contentType = PermissionsContentType(PermissionsDefaultKey.INSTANCE, permissions),
                itemContent = lazyItem(PermissionsItemContent(permissions) { openPermissionSettings(context, it.type) })
            )
        }
        // Launched in the composition's scope, so a refresh still running is cancelled when the
        // step leaves the screen.
        OutlinedButton({ scope.launch { viewModel.refreshPermissions() } }, content = Lambdas.refreshPermissionsLabel)
        if (!requiredGranted) {
            // Shown only while a required permission is missing, beside the disabled continue
            // button.
            Card(colors = CardDefaults.cardColors(MaterialTheme.colorScheme.errorContainer), content = Lambdas.permissionsWarning)
        }
        // Skip here calls next, the same move as continue but without the permission check.
        StepButtons(viewModel, Lambdas.permissionsBackLabel, Lambdas.permissionsContinueLabel, requiredGranted, Lambdas.permissionsSkipLabel, viewModel::next)
    }
}

@Composable
private fun ColumnScope.AppSelectionStep(viewModel: OnboardingViewModel) {
    // A set of package names; continue needs at least one.
    val selected by viewModel.selectedApps.collectAsState()
    val (suggested, other) = viewModel.apps
    StepPage(R.string.onboarding_apps_title, R.string.onboarding_apps_desc) {
        LazyColumn(Modifier.weight(1f)) {
            // Both sections share one selection set and toggle, so a package shows the same check
            // state wherever it is listed.
            appSection(Lambdas.suggestedAppsHeader, suggested, selected, viewModel::toggleApp)
            appSection(Lambdas.otherAppsHeader, other, selected, viewModel::toggleApp)
        }
        // Unlike the permission step, skip here calls skipAppSelection rather than next.
        StepButtons(
            viewModel, Lambdas.appSelectionBackLabel, Lambdas.appSelectionContinueLabel, selected.isNotEmpty(),
            Lambdas.appSelectionSkipLabel, viewModel::skipAppSelection
        )
    }
}

/** One section of app rows under its [header]; nothing when [apps] is empty. */
private fun LazyListScope.appSection(
    header: @Composable LazyItemScope.() -> Unit,
    apps: List<AppInfo>,
    selected: Set<String>,
    onToggle: (String) -> Unit
) {
    // Returning early drops the header too, so an empty list leaves no heading on its own.
    if (apps.isEmpty()) return
    item(content = header)
    // Rows are keyed by package name; LazyColumn requires keys to be unique across the whole list,
    // both sections included.
    items(
        count = apps.size,
        key = AppSelectionKey({ (it as AppInfo).packageName }, apps),
        contentType = AppSelectionContentType(AppSelectionDefaultKey.INSTANCE, apps),
        itemContent = lazyItem(AppSelectionItemContent(apps, selected, onToggle))
    )
}

/**
 * The back, skip and next row of the middle steps; labels come in as slot lambdas so each step
 * brings its own text.
 */
@Composable
private fun StepButtons(
    viewModel: OnboardingViewModel,
    back: @Composable RowScope.() -> Unit,
    next: @Composable RowScope.() -> Unit,
    nextEnabled: Boolean,
    skip: @Composable RowScope.() -> Unit,
    onSkip: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(viewModel::back, content = back)
        // The spacer pushes skip and next to the right, leaving back alone on the left.
        Spacer(Modifier.weight(1f))
        TextButton(onSkip, content = skip)
        Button(viewModel::next, enabled = nextEnabled, content = next)
    }
}

@Composable
private fun PermissionCardContent(item: PermissionItem, onClick: () -> Unit) {
    // The card and its enable button run the same onClick.
    Card(onClick, Modifier.fillMaxWidth()) {
        Row(Modifier.padding(SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(item.type.title), Modifier.weight(1f), fontWeight = FontWeight.Medium)
            // A granted permission shows a label instead of a button, leaving the card itself as
            // the only tap target.
            if (item.isGranted) {
                Text(stringResource(R.string.granted), color = MaterialTheme.colorScheme.primary)
            } else {
                FilledTonalButton(onClick, content = Lambdas.goEnableLabel)
            }
        }
    }
}

@Composable
private fun AppSelectionRow(app: AppInfo, isSelected: Boolean, onClick: () -> Unit) {
    // The row and the checkbox both call onClick, so a tap on either toggles once. The checkbox
    // ignores the value it is given, and the new state comes back through the caller's selection
    // set.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = isSelected, onCheckedChange = { onClick() })
        Text(app.appName)
    }
}

/** Row content for callers that hand the composer over themselves. */
fun AppSelectionItem(app: AppInfo, isSelected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeWith(composer, changed) { AppSelectionRow(app, isSelected, onClick) }

/**
 * Same entry point for permission cards, for callers that pass the composer explicitly.
 */
fun PermissionCard(item: PermissionItem, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeWith(composer, changed) { PermissionCardContent(item, onClick) }

/**
 * The generic return type lets each caller choose the function type to cast to; with erasure,
 * nothing is checked until the value is called.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any): T = value as T

/** Runs [content] in [composer]; a plain cast to a function type would fail its arity check. */
private fun composeWith(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    uncheckedCast<(Composer, Int) -> Unit>(content)(composer, changed)

/** A hand-written item-content class seen as the lambda type that LazyColumn takes. */
private fun lazyItem(content: Function4<LazyItemScope, Int, Composer, Int, Unit>): @Composable LazyItemScope.(Int) -> Unit =
    uncheckedCast(content)
