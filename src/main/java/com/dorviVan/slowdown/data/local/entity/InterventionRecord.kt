package com.dorviVan.slowdown.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One answer to a warning: [interventionType] is a UsageWarningType name, [actualWaitTime] the
 * seconds the warning was on screen.
 */
@Entity(tableName = "intervention_records")
data class InterventionRecord(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val packageName: String,
    val appName: String,
    val timestamp: Long,
    val interventionType: String,
    val userChoice: String,
    val countdownDuration: Int,
    val actualWaitTime: Int
)
