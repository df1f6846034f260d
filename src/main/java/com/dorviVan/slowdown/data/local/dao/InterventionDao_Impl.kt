package com.dorviVan.slowdown.`data`.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorviVan.slowdown.`data`.local.entity.InterventionRecord
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class InterventionDao_Impl(
  __db: RoomDatabase,
) : InterventionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfInterventionRecord: EntityInsertAdapter<InterventionRecord>
  init {
    this.__db = __db
    this.__insertAdapterOfInterventionRecord = object : EntityInsertAdapter<InterventionRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `intervention_records` (`id`,`packageName`,`appName`,`timestamp`,`interventionType`,`userChoice`,`countdownDuration`,`actualWaitTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InterventionRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.packageName)
        statement.bindText(3, entity.appName)
        statement.bindLong(4, entity.timestamp)
        statement.bindText(5, entity.interventionType)
        statement.bindText(6, entity.userChoice)
        statement.bindLong(7, entity.countdownDuration.toLong())
        statement.bindLong(8, entity.actualWaitTime.toLong())
      }
    }
  }

  public override suspend fun insert(record: InterventionRecord): Long = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfInterventionRecord.insertAndReturnId(_connection, record)
  }

  public override fun observeBetween(start: Long, end: Long): Flow<List<InterventionRecord>> {
    val _sql: String = "SELECT * FROM intervention_records WHERE timestamp >= ? AND timestamp < ?"
    return createFlow(__db, false, arrayOf("intervention_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, start)
        _stmt.bindLong(2, end)
        val _col = { name: String -> getColumnIndexOrThrow(_stmt, name) }
        val _result: MutableList<InterventionRecord> = mutableListOf()
        while (_stmt.step()) {
          _result.add(InterventionRecord(_stmt.getLong(_col("id")), _stmt.getText(_col("packageName")),
              _stmt.getText(_col("appName")), _stmt.getLong(_col("timestamp")),
              _stmt.getText(_col("interventionType")), _stmt.getText(_col("userChoice")),
              _stmt.getLong(_col("countdownDuration")).toInt(), _stmt.getLong(_col("actualWaitTime")).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
