package com.dorviVan.slowdown.ui.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorviVan.slowdown.R
import com.dorviVan.slowdown.ui.components.SectionTitle
import com.dorviVan.slowdown.ui.theme.SlowDownDesign
import com.dorviVan.slowdown.viewmodel.AppDetailViewModel

@Composable
fun AppDetailScreen(onBack: () -> Unit, viewModel: AppDetailViewModel = viewModel()) {
    val app by viewModel.app.collectAsState()
    val current = app ?: return
    var mode by remember(current) { mutableStateOf(RestrictionMode.entries.find { it.name == current.limitMode }) }
    var countdown by remember(current) { mutableStateOf(current.countdownSeconds.toString()) }
    var limit by remember(current) { mutableStateOf(current.dailyLimitMinutes?.toString().orEmpty()) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SlowDownDesign.Spacing.md),
        verticalArrangement = Arrangement.spacedBy(SlowDownDesign.Spacing.sm)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
            ScreenTitle(current.appName)
        }
        Text(current.packageName, color = MaterialTheme.colorScheme.onSurfaceVariant)
        SectionTitle(stringResource(R.string.restriction_mode))
        RestrictionMode.entries.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = mode == option, onClick = { mode = option }, role = Role.RadioButton),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = mode == option, onClick = null)
                Text(stringResource(option.label()), modifier = Modifier.padding(start = SlowDownDesign.Spacing.sm))
            }
        }
        val numbers = KeyboardOptions(keyboardType = KeyboardType.Number)
        OutlinedTextField(
            value = countdown,
            onValueChange = { countdown = it.filter(Char::isDigit) },
            label = { Text(stringResource(R.string.countdown_seconds)) },
            keyboardOptions = numbers,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = limit,
            onValueChange = { limit = it.filter(Char::isDigit) },
            label = { Text(stringResource(R.string.daily_limit_minutes)) },
            placeholder = { Text(stringResource(R.string.no_limit)) },
            keyboardOptions = numbers,
            modifier = Modifier.fillMaxWidth()
        )
        Button(
            onClick = {
                viewModel.save(
                    current.copy(
                        limitMode = mode?.name ?: current.limitMode,
                        countdownSeconds = countdown.toIntOrNull() ?: current.countdownSeconds,
                        dailyLimitMinutes = limit.toIntOrNull()
                    ),
                    onBack
                )
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text(stringResource(R.string.save)) }
    }
}

@StringRes
internal fun RestrictionMode.label(): Int = when (this) {
    RestrictionMode.NO_INTERVENTION -> R.string.mode_no_intervention
    RestrictionMode.SOFT_REMINDER -> R.string.mode_soft_reminder
    RestrictionMode.STRICT_LIMIT -> R.string.mode_strict_limit
    RestrictionMode.COMPLETELY_BLOCKED -> R.string.mode_completely_blocked
}
