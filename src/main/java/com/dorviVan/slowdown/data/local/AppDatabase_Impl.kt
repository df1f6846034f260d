package com.dorviVan.slowdown.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.dorviVan.slowdown.data.local.dao.InterventionDao
import com.dorviVan.slowdown.data.local.dao.InterventionDao_Impl
import com.dorviVan.slowdown.data.local.dao.MonitoredAppDao
import com.dorviVan.slowdown.data.local.dao.MonitoredAppDao_Impl
import com.dorviVan.slowdown.data.local.dao.UsageRecordDao
import com.dorviVan.slowdown.data.local.dao.UsageRecordDao_Impl
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _interventionDao: Lazy<InterventionDao> = lazy {
    InterventionDao_Impl(this)
  }

  private val _monitoredAppDao: Lazy<MonitoredAppDao> = lazy {
    MonitoredAppDao_Impl(this)
  }

  private val _usageRecordDao: Lazy<UsageRecordDao> = lazy {
    UsageRecordDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "b36d0eae8cf41f3358a62d3eea52b7b3", "dcde32dfe4b460e7dd208ef344b2a782") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `intervention_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `interventionType` TEXT NOT NULL, `userChoice` TEXT NOT NULL, `countdownDuration` INTEGER NOT NULL, `actualWaitTime` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `monitored_apps` (`packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `interventionType` TEXT NOT NULL, `countdownSeconds` INTEGER NOT NULL, `redirectPackage` TEXT, `isEnabled` INTEGER NOT NULL, `dailyLimitMinutes` INTEGER, `limitMode` TEXT NOT NULL, `isVideoApp` INTEGER NOT NULL, `cooldownMinutes` INTEGER, PRIMARY KEY(`packageName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `usage_records` (`packageName` TEXT NOT NULL, `date` TEXT NOT NULL, `usageMinutes` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`packageName`, `date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b36d0eae8cf41f3358a62d3eea52b7b3')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `intervention_records`")
        connection.execSQL("DROP TABLE IF EXISTS `monitored_apps`")
        connection.execSQL("DROP TABLE IF EXISTS `usage_records`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsInterventionRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInterventionRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("packageName", TableInfo.Column("packageName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("appName", TableInfo.Column("appName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("interventionType", TableInfo.Column("interventionType",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("userChoice", TableInfo.Column("userChoice", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("countdownDuration", TableInfo.Column("countdownDuration",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInterventionRecords.put("actualWaitTime", TableInfo.Column("actualWaitTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInterventionRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInterventionRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInterventionRecords: TableInfo = TableInfo("intervention_records",
            _columnsInterventionRecords, _foreignKeysInterventionRecords,
            _indicesInterventionRecords)
        val _existingInterventionRecords: TableInfo = read(connection, "intervention_records")
        if (!_infoInterventionRecords.equals(_existingInterventionRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |intervention_records(com.dorviVan.slowdown.data.local.entity.InterventionRecord).
              | Expected:
              |""".trimMargin() + _infoInterventionRecords + """
              |
              | Found:
              |""".trimMargin() + _existingInterventionRecords)
        }
        val _columnsMonitoredApps: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMonitoredApps.put("packageName", TableInfo.Column("packageName", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("appName", TableInfo.Column("appName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("interventionType", TableInfo.Column("interventionType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("countdownSeconds", TableInfo.Column("countdownSeconds",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("redirectPackage", TableInfo.Column("redirectPackage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("dailyLimitMinutes", TableInfo.Column("dailyLimitMinutes",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("limitMode", TableInfo.Column("limitMode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("isVideoApp", TableInfo.Column("isVideoApp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMonitoredApps.put("cooldownMinutes", TableInfo.Column("cooldownMinutes", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMonitoredApps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMonitoredApps: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMonitoredApps: TableInfo = TableInfo("monitored_apps", _columnsMonitoredApps,
            _foreignKeysMonitoredApps, _indicesMonitoredApps)
        val _existingMonitoredApps: TableInfo = read(connection, "monitored_apps")
        if (!_infoMonitoredApps.equals(_existingMonitoredApps)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |monitored_apps(com.dorviVan.slowdown.data.local.entity.MonitoredApp).
              | Expected:
              |""".trimMargin() + _infoMonitoredApps + """
              |
              | Found:
              |""".trimMargin() + _existingMonitoredApps)
        }
        val _columnsUsageRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsageRecords.put("packageName", TableInfo.Column("packageName", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsageRecords.put("date", TableInfo.Column("date", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsageRecords.put("usageMinutes", TableInfo.Column("usageMinutes", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsageRecords.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsageRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsageRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsageRecords: TableInfo = TableInfo("usage_records", _columnsUsageRecords,
            _foreignKeysUsageRecords, _indicesUsageRecords)
        val _existingUsageRecords: TableInfo = read(connection, "usage_records")
        if (!_infoUsageRecords.equals(_existingUsageRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |usage_records(com.dorviVan.slowdown.data.local.entity.UsageRecord).
              | Expected:
              |""".trimMargin() + _infoUsageRecords + """
              |
              | Found:
              |""".trimMargin() + _existingUsageRecords)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "intervention_records",
        "monitored_apps", "usage_records")
  }

  public override fun clearAllTables() {
    super.performClear(false, "intervention_records", "monitored_apps", "usage_records")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(InterventionDao::class, InterventionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MonitoredAppDao::class, MonitoredAppDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UsageRecordDao::class, UsageRecordDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun interventionDao(): InterventionDao = _interventionDao.value

  public override fun monitoredAppDao(): MonitoredAppDao = _monitoredAppDao.value

  public override fun usageRecordDao(): UsageRecordDao = _usageRecordDao.value
}
