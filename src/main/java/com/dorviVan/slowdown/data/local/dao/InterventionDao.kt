/*
 * Room DAO for the intervention log. insert returns the new row id, and observeBetween re-emits
 * its list whenever intervention_records changes.
 */
package com.dorviVan.slowdown.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface InterventionDao {
    @Insert
    suspend fun insert(record: InterventionRecord): Long

    /** Records with [start] <= timestamp < [end], in epoch milliseconds. */
    @Query("SELECT * FROM intervention_records WHERE timestamp >= :start AND timestamp < :end")
    fun observeBetween(start: Long, end: Long): Flow<List<InterventionRecord>>
}
