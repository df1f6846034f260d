package com.dorviVan.slowdown.data.local.entity

import androidx.room.Entity

/**
 * Foreground minutes of one app on one day; [date] is "yyyy-MM-dd".
 */
@Entity(tableName = "usage_records", primaryKeys = ["packageName", "date"])
data class UsageRecord(
    val packageName: String,
    val date: String,
    val usageMinutes: Int,
    val lastUpdated: Long
)
