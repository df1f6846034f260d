/*
 * Declares the Room database over the three entity tables and hands out one lazily built instance
 * per process. Callers reach each table only through the DAO getters.
 */
package com.dorviVan.slowdown.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dorviVan.slowdown.data.local.dao.InterventionDao
import com.dorviVan.slowdown.data.local.dao.MonitoredAppDao
import com.dorviVan.slowdown.data.local.dao.UsageRecordDao
import com.dorviVan.slowdown.data.local.entity.InterventionRecord
import com.dorviVan.slowdown.data.local.entity.MonitoredApp
import com.dorviVan.slowdown.data.local.entity.UsageRecord

@Database(entities = [InterventionRecord::class, MonitoredApp::class, UsageRecord::class], version = 6)
abstract class AppDatabase : RoomDatabase() {
    abstract fun interventionDao(): InterventionDao
    abstract fun monitoredAppDao(): MonitoredAppDao
    abstract fun usageRecordDao(): UsageRecordDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** The one database of the process. */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Double-checked locking: the @Volatile read outside the lock skips synchronization
            // once the database is built, and the second check inside keeps two threads that both
            // saw null from building two databases. applicationContext keeps the singleton from
            // holding on to an activity.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "slowdown.db")
                .build().also { instance = it }
        }
    }
}
