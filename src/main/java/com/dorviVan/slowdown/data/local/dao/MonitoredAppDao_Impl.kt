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
        entity.redirectPackage?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
        statement.bindLong(6, if (entity.isEnabled) 1L else 0L)
        entity.dailyLimitMinutes?.let { statement.bindLong(7, it.toLong()) } ?: statement.bindNull(7)
        statement.bindText(8, entity.limitMode)
        statement.bindLong(9, if (entity.isVideoApp) 1L else 0L)
        entity.cooldownMinutes?.let { statement.bindLong(10, it.toLong()) } ?: statement.bindNull(10)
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
    val _int = { name: String -> getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getLong(it).toInt() } }
    val _text = { name: String -> _stmt.getText(getColumnIndexOrThrow(_stmt, name)) }
    return MonitoredApp(_text("packageName"), _text("appName"), _text("interventionType"), _int("countdownSeconds")!!,
        getColumnIndexOrThrow(_stmt, "redirectPackage").let { if (_stmt.isNull(it)) null else _stmt.getText(it) },
        _int("isEnabled") != 0, _int("dailyLimitMinutes"), _text("limitMode"), _int("isVideoApp") != 0,
        _int("cooldownMinutes"))
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
