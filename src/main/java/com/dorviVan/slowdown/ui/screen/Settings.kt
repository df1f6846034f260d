package com.dorviVan.slowdown.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.LaunchedEffect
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.viewmodel.PermissionItem
import com.dorviVan.slowdown.viewmodel.PermissionType
import com.dorviVan.slowdown.viewmodel.SettingsViewModel
import com.dorviVan.slowdown.viewmodel.isMiui
import com.dorviVan.slowdown.viewmodel.openPermissionSettings
import kotlinx.coroutines.launch

private typealias Lambdas = `ComposableSingletons$SettingsScreenKt`

private val miuiTypes = setOf(PermissionType.MIUI_BACKGROUND_POPUP, PermissionType.MIUI_BATTERY_SAVER, PermissionType.MIUI_LOCK_APP)

@Composable
fun SettingsScreen(onNavigateToAbout: () -> Unit, viewModel: SettingsViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissions by viewModel.permissions.collectAsState()
    val countdown by viewModel.defaultCountdown.collectAsState(initial = null)
    val reminderTexts by viewModel.customReminderTexts.collectAsState(initial = "")
    val language by viewModel.language.collectAsState()
    var editingReminders by remember { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { refreshSettingsPermissions(viewModel) }
    }
    val (required, recommended) = permissions.partition { it.type.isRequired }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { Row(Modifier.padding(SlowDownDesign.Spacing.md)) { ScreenTitle(stringResource(R.string.nav_settings)) } }
        if (isMiui()) item(content = Lambdas.`lambda$1825432606`)
        item(content = Lambdas.`lambda$1765124127`)
        permissionRows(required) { item ->
            if (item.isGranted) Lambdas.`lambda$82026307`(this)
            else TextButton(onClick = { openPermissionSettings(context, item.type) }, content = Lambdas.`lambda$1008351961`)
        }
        item(content = Lambdas.`lambda$_1091041178`)
        item(content = Lambdas.`lambda$_274993948`)
        permissionRows(recommended) { item ->
            when {
                item.type in miuiTypes && item.isGranted -> Lambdas.`lambda$418561476`(this)
                item.type in miuiTypes -> {
                    TextButton(onClick = { openPermissionSettings(context, item.type) }, content = Lambdas.`lambda$1008351961`)
                    FilledTonalButton(onClick = { viewModel.confirmMiui(item.type) }, content = Lambdas.`lambda$1889608866`)
                }
                item.isGranted -> Lambdas.`lambda$1017631864`(this)
                else -> TextButton(onClick = { openPermissionSettings(context, item.type) }, content = Lambdas.`lambda$1008351961`)
            }
        }
        item(content = Lambdas.`lambda$133029667`)
        item {
            TextButton(
                onClick = { scope.launch { refreshSettingsPermissions(viewModel) } },
                modifier = Modifier.padding(horizontal = SlowDownDesign.Spacing.sm),
                content = Lambdas.`lambda$_1192239159`
            )
        }
        item(content = Lambdas.`lambda$_1499064793`)
        item {
            countdown?.let { seconds ->
                var text by remember(seconds) { mutableStateOf(seconds.toString()) }
                OutlinedTextField(
                    value = text,
                    onValueChange = { value ->
                        text = value.filter(Char::isDigit)
                        text.toIntOrNull()?.let(viewModel::setDefaultCountdown)
                    },
                    label = { Text(stringResource(R.string.default_countdown)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = SlowDownDesign.Spacing.md)
                )
            }
            Row(Modifier.padding(horizontal = SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.custom_reminder_texts))
                    Text(
                        reminderTexts.ifBlank { stringResource(R.string.warning_default_reminder) },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                TextButton(onClick = { editingReminders = true }, content = Lambdas.`lambda$2087220142`)
            }
        }
        item(content = Lambdas.`lambda$82792996`)
        items(languages.size) { index ->
            val (tag, label) = languages[index]
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = language == tag, onClick = { viewModel.setLanguage(tag) }, role = Role.RadioButton)
                    .padding(horizontal = SlowDownDesign.Spacing.md),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = language == tag, onClick = null)
                Text(stringResource(label), modifier = Modifier.padding(start = SlowDownDesign.Spacing.sm))
            }
        }
        item(content = Lambdas.`lambda$_733254234`)
        item {
            Text(
                stringResource(R.string.about_title),
                modifier = Modifier.fillMaxWidth().clickable(onClick = onNavigateToAbout).padding(SlowDownDesign.Spacing.md)
            )
        }
        item(content = Lambdas.`lambda$_1549301464`)
    }
    if (editingReminders) {
        var text by remember { mutableStateOf(reminderTexts) }
        AlertDialog(
            onDismissRequest = { editingReminders = false },
            title = { Text(stringResource(R.string.custom_reminder_texts)) },
            text = {
                OutlinedTextField(value = text, onValueChange = { text = it }, placeholder = Lambdas.`lambda$_1443780509`)
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.setCustomReminderTexts(text)
                    editingReminders = false
                }, content = Lambdas.`lambda$1971238394`)
            },
            dismissButton = { TextButton(onClick = { editingReminders = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/** Language tags offered, "" following the system. */
private val languages = listOf(
    "" to R.string.language_system,
    "en" to R.string.language_english,
    "zh-CN" to R.string.language_chinese
)

private fun LazyListScope.permissionRows(items: List<PermissionItem>, action: @Composable RowScope.(PermissionItem) -> Unit) {
    items(items.size) { index ->
        val item = items[index]
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = SlowDownDesign.Spacing.md, vertical = SlowDownDesign.Spacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(item.type.title))
                Text(
                    stringResource(item.type.description),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            action(item)
        }
    }
}

@Composable
fun MiuiWarningBanner() {
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
        modifier = Modifier.fillMaxWidth().padding(SlowDownDesign.Spacing.md)
    ) {
        Row(Modifier.padding(SlowDownDesign.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            Text(
                stringResource(R.string.miui_warning),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = SlowDownDesign.Spacing.sm)
            )
        }
    }
}
