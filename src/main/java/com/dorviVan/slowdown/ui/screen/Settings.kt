/*
 * Builds the settings list: required and recommended permission rows, the default countdown,
 * custom reminder texts, language choice and an about link, plus a dialog for editing the reminder
 * texts. State comes from SettingsViewModel flows. Permissions are read again through
 * refreshSettingsPermissions on each resume and from the refresh button. Most fixed headings,
 * labels and spacers are members of Lambdas, while rows that depend on state are written inline.
 * permissionRows lays out one row per permission and leaves the trailing controls to the caller.
 */
package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.viewmodel.PermissionItem
import com.dorviVan.slowdown.viewmodel.PermissionType
import com.dorviVan.slowdown.viewmodel.SettingsViewModel
import com.dorviVan.slowdown.viewmodel.isMiui
import com.dorviVan.slowdown.viewmodel.openPermissionSettings
import kotlinx.coroutines.launch

// Not SettingsScreen.kt: the Compose compiler would give that file's own lambdas the class name that
// ComposableSingletons_SettingsScreenKt.kt already holds.
private typealias Lambdas = `ComposableSingletons$SettingsScreenKt`

/** Language tags offered, "" following the system. */
private val languages = listOf("" to R.string.language_system, "en" to R.string.language_english, "zh-CN" to R.string.language_chinese)

@Composable
fun SettingsScreen(onNavigateToAbout: () -> Unit, viewModel: SettingsViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissions by viewModel.permissions.collectAsState()
    // countdown is null until the stored value arrives, and the field below is skipped until then
    // so it is seeded with the real number.
    val countdown by viewModel.defaultCountdown.collectAsState(initial = null)
    val reminderTexts by viewModel.customReminderTexts.collectAsState(initial = "")
    val language by viewModel.language.collectAsState()
    var editingReminders by remember { mutableStateOf(false) }
    RefreshOnResume { refreshSettingsPermissions(viewModel) }
    // Trailing action shared by every ungranted permission, opening its system settings page.
    val goEnable: @Composable RowScope.(PermissionItem) -> Unit = {
        TextButton({ openPermissionSettings(context, it.type) }, content = Lambdas.goEnableLabel)
    }
    // partition keeps the view model's order within each group.
    val (required, recommended) = permissions.partition { it.type.isRequired }
    LazyColumn {
        item { Row(Modifier.padding(SlowDownDesign.Spacing.md)) { ScreenTitle(stringResource(R.string.nav_settings)) } }
        if (isMiui()) item(content = Lambdas.miuiWarningBanner)
        item(content = Lambdas.requiredPermissionsTitle)
        // Required rows show a confirmed label once granted and the go-enable button otherwise.
        permissionRows(required) { if (it.isGranted) Lambdas.requiredConfirmedLabel(this) else goEnable(it) }
        item(content = Lambdas.requiredPermissionsDivider)
        item(content = Lambdas.recommendedPermissionsTitle)
        permissionRows(recommended) { item ->
            val miui = item.type >= PermissionType.MIUI_BACKGROUND_POPUP
            when {
                miui && item.isGranted -> Lambdas.miuiConfirmedLabel(this)
                item.isGranted -> Lambdas.recommendedConfirmedLabel(this)
                // Ungranted MIUI items get both the settings button and a button that calls
                // confirmMiui for that type.
                miui -> {
                    goEnable(item)
                    FilledTonalButton({ viewModel.confirmMiui(item.type) }, content = Lambdas.miuiConfirmLabel)
                }
                else -> goEnable(item)
            }
        }
        item(content = Lambdas.recommendedPermissionsDivider)
        // The refresh runs in the screen's coroutine scope, which is cancelled when SettingsScreen
        // leaves composition.
        item { TextButton({ scope.launch { refreshSettingsPermissions(viewModel) } }, content = Lambdas.refreshLabel) }
        item(content = Lambdas.interventionSettingsTitle)
        item {
            val padded = Modifier.fillMaxWidth().padding(horizontal = SlowDownDesign.Spacing.md)
            // The text is keyed on seconds, so the field resets whenever the stored default
            // changes. Each edit that parses is saved at once, and an empty field saves nothing;
            // e.g. deleting both digits of 15 saves 1, then leaves 1 stored while the field is
            // empty.
            countdown?.let { seconds ->
                var text by remember(seconds) { mutableStateOf(seconds.toString()) }
                OutlinedTextField(
                    value = text,
                    onValueChange = { value ->
                        text = value.filter(Char::isDigit)
                        text.toIntOrNull()?.let(viewModel::setDefaultCountdown)
                    },
                    modifier = padded,
                    label = { Text(stringResource(R.string.default_countdown)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }
            Row(padded, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.custom_reminder_texts), Modifier.weight(1f))
                TextButton({ editingReminders = true }, content = Lambdas.editRemindersLabel)
            }
        }
        item(content = Lambdas.languageTitle)
        // A stored tag that matches no entry leaves every radio button unselected.
        items(languages.size) { index ->
            val (tag, label) = languages[index]
            Row(
                Modifier.fillMaxWidth().selectable(language == tag, role = Role.RadioButton) { viewModel.setLanguage(tag) }
                    .padding(horizontal = SlowDownDesign.Spacing.md),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = language == tag, onClick = null)
                Text(stringResource(label))
            }
        }
        item(content = Lambdas.aboutTitle)
        item {
            Text(
                stringResource(R.string.about_title),
                Modifier.fillMaxWidth().clickable(onClick = onNavigateToAbout).padding(SlowDownDesign.Spacing.md)
            )
        }
        item(content = Lambdas.bottomSpacer)
    }
    // The text state is created each time the dialog opens, so it starts from the stored texts, or
    // from the empty initial value if they have not loaded yet.
    if (editingReminders) {
        var text by remember { mutableStateOf(reminderTexts) }
        AlertDialog(
            onDismissRequest = { editingReminders = false },
            title = { Text(stringResource(R.string.custom_reminder_texts)) },
            text = { OutlinedTextField(text, { text = it }, placeholder = Lambdas.customReminderPlaceholder) },
            confirmButton = {
                TextButton({
                    // The whole field is saved as one string; UsageWarningActivity later splits it
                    // into trimmed, non-blank lines.
                    viewModel.setCustomReminderTexts(text)
                    editingReminders = false
                }, content = Lambdas.reminderDialogConfirmLabel)
            },
            dismissButton = { TextButton({ editingReminders = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/**
 * Adds one unkeyed row per item, so rows are tracked by position; the title fills the free width
 * and action draws the trailing controls in the row's scope.
 */
private fun LazyListScope.permissionRows(items: List<PermissionItem>, action: @Composable RowScope.(PermissionItem) -> Unit) {
    items(items.size) { index ->
        Row(Modifier.padding(horizontal = SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(items[index].type.title), Modifier.weight(1f))
            action(items[index])
        }
    }
}

/**
 * Error-coloured card whose icon has no content description, so accessibility services read only
 * the warning text.
 */
@Composable
fun MiuiWarningBanner() {
    Card(
        Modifier.padding(SlowDownDesign.Spacing.md),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
    ) {
        Row(Modifier.padding(SlowDownDesign.Spacing.md)) {
            Icon(Icons.Default.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            Text(stringResource(R.string.miui_warning), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** App name, version and what the app does. */
@Composable
fun AboutScreen() {
    val context = LocalContext.current
    // versionName can be null, which shows as an empty version.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    Column(Modifier.padding(SlowDownDesign.Spacing.md)) {
        ScreenTitle(stringResource(R.string.app_name))
        Text(stringResource(R.string.about_version, version))
        Text(stringResource(R.string.about_description))
    }
}
