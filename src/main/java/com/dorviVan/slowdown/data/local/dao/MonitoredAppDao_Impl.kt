package com.dorviVan.slowdown.`data`.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorviVan.slowdown.`data`.local.entity.MonitoredApp
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MonitoredAppDao_Impl(
  __db: RoomDatabase,
) : MonitoredAppDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMonitoredApp: EntityInsertAdapter<MonitoredApp>
  init {
    this.__db = __db
    this.__insertAdapterOfMonitoredApp = object : EntityInsertAdapter<MonitoredApp>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `monitored_apps` (`packageName`,`appName`,`interventionType`,`countdownSeconds`,`redirectPackage`,`isEnabled`,`dailyLimitMinutes`,`limitMode`,`isVideoApp`,`cooldownMinutes`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MonitoredApp) {
        statement.bindText(1, entity.packageName)
        statement.bindText(2, entity.appName)
        statement.bindText(3, entity.interventionType)
        statement.bindLong(4, entity.countdownSeconds.toLong())
        val _tmpRedirectPackage: String? = entity.redirectPackage
        if (_tmpRedirectPackage == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRedirectPackage)
        }
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpDailyLimitMinutes: Int? = entity.dailyLimitMinutes
        if (_tmpDailyLimitMinutes == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpDailyLimitMinutes.toLong())
        }
        statement.bindText(8, entity.limitMode)
        val _tmp_1: Int = if (entity.isVideoApp) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        val _tmpCooldownMinutes: Int? = entity.cooldownMinutes
        if (_tmpCooldownMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCooldownMinutes.toLong())
        }
      }
    }
  }

  public override suspend fun insert(app: MonitoredApp): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfMonitoredApp.insert(_connection, app)
  }

  public override fun observeAll(): Flow<List<MonitoredApp>> {
    val _sql: String = "SELECT * FROM monitored_apps ORDER BY appName"
    return createFlow(__db, false, arrayOf("monitored_apps")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<MonitoredApp> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readMonitoredApp(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByPackageName(packageName: String): MonitoredApp? {
    val _sql: String = "SELECT * FROM monitored_apps WHERE packageName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, packageName)
        if (_stmt.step()) readMonitoredApp(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByPackageName(packageName: String) {
    val _sql: String = "DELETE FROM monitored_apps WHERE packageName = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, packageName)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun readMonitoredApp(_stmt: SQLiteStatement): MonitoredApp {
    val _columnIndexOfRedirectPackage: Int = getColumnIndexOrThrow(_stmt, "redirectPackage")
    val _columnIndexOfDailyLimitMinutes: Int = getColumnIndexOrThrow(_stmt, "dailyLimitMinutes")
    val _columnIndexOfCooldownMinutes: Int = getColumnIndexOrThrow(_stmt, "cooldownMinutes")
    return MonitoredApp(
        _stmt.getText(getColumnIndexOrThrow(_stmt, "packageName")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "appName")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "interventionType")),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "countdownSeconds")).toInt(),
        if (_stmt.isNull(_columnIndexOfRedirectPackage)) null else
            _stmt.getText(_columnIndexOfRedirectPackage),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "isEnabled")).toInt() != 0,
        if (_stmt.isNull(_columnIndexOfDailyLimitMinutes)) null else
            _stmt.getLong(_columnIndexOfDailyLimitMinutes).toInt(),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "limitMode")),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "isVideoApp")).toInt() != 0,
        if (_stmt.isNull(_columnIndexOfCooldownMinutes)) null else
            _stmt.getLong(_columnIndexOfCooldownMinutes).toInt())
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
