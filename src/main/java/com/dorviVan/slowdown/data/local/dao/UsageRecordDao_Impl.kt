package com.dorviVan.slowdown.`data`.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorviVan.slowdown.`data`.local.entity.UsageRecord
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UsageRecordDao_Impl(
  __db: RoomDatabase,
) : UsageRecordDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfUsageRecord: EntityInsertAdapter<UsageRecord>
  init {
    this.__db = __db
    this.__insertAdapterOfUsageRecord = object : EntityInsertAdapter<UsageRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `usage_records` (`packageName`,`date`,`usageMinutes`,`lastUpdated`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UsageRecord) {
        statement.bindText(1, entity.packageName)
        statement.bindText(2, entity.date)
        statement.bindLong(3, entity.usageMinutes.toLong())
        statement.bindLong(4, entity.lastUpdated)
      }
    }
  }

  public override suspend fun insert(record: UsageRecord): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfUsageRecord.insert(_connection, record)
  }

  public override fun observeBetween(startDate: String, endDate: String): Flow<List<UsageRecord>> {
    val _sql: String = "SELECT * FROM usage_records WHERE date BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("usage_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, startDate)
        _stmt.bindText(2, endDate)
        val _col = { name: String -> getColumnIndexOrThrow(_stmt, name) }
        val _result: MutableList<UsageRecord> = mutableListOf()
        while (_stmt.step()) {
          _result.add(UsageRecord(_stmt.getText(_col("packageName")), _stmt.getText(_col("date")),
              _stmt.getLong(_col("usageMinutes")).toInt(), _stmt.getLong(_col("lastUpdated"))))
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
