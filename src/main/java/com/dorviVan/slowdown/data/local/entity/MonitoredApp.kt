package com.dorviVan.slowdown.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An app the user chose to slow down. [limitMode] holds a RestrictionMode name.
 */
@Entity(tableName = "monitored_apps")
data class MonitoredApp(
    @PrimaryKey val packageName: String,
    val appName: String,
    val interventionType: String,
    val countdownSeconds: Int,
    val redirectPackage: String?,
    val isEnabled: Boolean,
    val dailyLimitMinutes: Int?,
    val limitMode: String,
    val isVideoApp: Boolean,
    val cooldownMinutes: Int?
)
