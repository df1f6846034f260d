/*
 * Room DAO for the monitored-app table, keyed by package name, so saving an app again serves for
 * both adding and editing it.
 */
package com.dorviVan.slowdown.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import kotlinx.coroutines.flow.Flow

@Dao
interface MonitoredAppDao {
    /**
     * Ordered by appName and re-emitted on every change to the table; UsageMonitorService takes
     * only its first value as a snapshot.
     */
    @Query("SELECT * FROM monitored_apps ORDER BY appName")
    fun observeAll(): Flow<List<MonitoredApp>>

    /**
     * Returns null when the package is not monitored.
     */
    @Query("SELECT * FROM monitored_apps WHERE packageName = :packageName")
    suspend fun getByPackageName(packageName: String): MonitoredApp?

    /** Adds the app, or replaces the stored row of the same package. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(app: MonitoredApp)

    @Query("DELETE FROM monitored_apps WHERE packageName = :packageName")
    suspend fun deleteByPackageName(packageName: String)
}
