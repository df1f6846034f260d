package com.dorviVan.slowdown.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorviVan.slowdown.data.local.entity.UsageRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface UsageRecordDao {
    /** Replaces the record of the same package and date. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: UsageRecord)

    /** Records of the days from [startDate] to [endDate], both "yyyy-MM-dd" and included. */
    @Query("SELECT * FROM usage_records WHERE date BETWEEN :startDate AND :endDate")
    fun observeBetween(startDate: String, endDate: String): Flow<List<UsageRecord>>
}
