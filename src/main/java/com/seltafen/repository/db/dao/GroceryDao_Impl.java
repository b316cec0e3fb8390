/*
 * Stores and reads GroceryEntity rows, keyed by foodId, in a Room database, with each entity's
 * dateList set kept as a JSON string through ListConverter. Every database method hands a Callable
 * to CoroutinesRoom.execute, and writes follow one pattern: begin a transaction, run an adapter or
 * shared statement, mark success, then end the transaction. Each of those callables also opens a
 * Sentry child span when a parent span is active, sets it to OK only after the work succeeds, and
 * finishes it in the finally block. The adapters and shared statements are built once in the
 * constructor and reused by every call.
 */
package com.seltafen.repository.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.GroceryEntity;
import com.seltafen.repository.db.typeConverters.ListConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class GroceryDao_Impl extends GroceryDao {
  /**
   * Every adapter and shared statement below is tied to this database, and each transaction in the
   * callables begins and ends on it.
   */
  private final RoomDatabase db;

  /**
   * One converter instance serves both directions. toJson runs in every bind that writes dateList,
   * and toArray runs when getGroceryDataById reads it back, so the two must round-trip the same
   * set.
   */
  private final ListConverter listConverter = new ListConverter();

  /**
   * Replace-on-conflict insert, used by insertOrReplaceItem, insertOrReplaceAll and
   * insertGroceryData.
   */
  private final EntityInsertionAdapter<GroceryEntity> __insertionAdapterOfGroceryEntity;

  /**
   * Ignore-on-conflict insert, used by insertOrIgnoreItem and insertOrIgnoreAll.
   */
  private final EntityInsertionAdapter<GroceryEntity> __insertionAdapterOfGroceryEntity_1;

  /**
   * Deletes by foodId alone; the entity's dateList plays no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<GroceryEntity> __deletionAdapterOfGroceryEntity;

  /**
   * Full-row update keyed on foodId, used by updateItem and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<GroceryEntity> __updateAdapterOfGroceryEntity;

  /**
   * Reusable statements are acquired per call and must be released in the same call so the next
   * caller can reuse them.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroceryDateList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroceryData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public GroceryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfGroceryEntity = new EntityInsertionAdapter<GroceryEntity>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict SQLite removes the existing row and inserts this one, so the
        // stored dateList is fully overwritten, not merged.
        return "INSERT OR REPLACE INTO `GroceryEntity` (`foodId`,`dateList`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroceryEntity value) {
        // A null foodId goes to bindNull instead of bindString, so the column receives SQL NULL.
        if (value.getFoodId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFoodId());
        }
        String _tmp;
        // The set is stored as one JSON text value; if the converter yields null, the column is
        // written as NULL.
        _tmp = listConverter.toJson(value.getDateList());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfGroceryEntity_1 = new EntityInsertionAdapter<GroceryEntity>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the new row is skipped and the stored row stays untouched;
        // insertAndReturnId then reports -1 for that row.
        return "INSERT OR IGNORE INTO `GroceryEntity` (`foodId`,`dateList`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroceryEntity value) {
        if (value.getFoodId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFoodId());
        }
        String _tmp;
        _tmp = listConverter.toJson(value.getDateList());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfGroceryEntity = new EntityDeletionOrUpdateAdapter<GroceryEntity>(__db) {
      @Override
      public String createQuery() {
        // Only placeholder 1 is bound, so the entity passed in needs nothing but its foodId to
        // remove the matching row.
        return "DELETE FROM `GroceryEntity` WHERE `foodId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroceryEntity value) {
        if (value.getFoodId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFoodId());
        }
      }
    };
    this.__updateAdapterOfGroceryEntity = new EntityDeletionOrUpdateAdapter<GroceryEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 2 carry the new values and 3 picks the row. Both 1 and 3 bind the
        // same foodId, so the key never changes. If no row matches, nothing is updated and no
        // error is raised. ABORT makes a constraint violation fail the statement with an
        // exception.
        return "UPDATE OR ABORT `GroceryEntity` SET `foodId` = ?,`dateList` = ? WHERE `foodId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroceryEntity value) {
        if (value.getFoodId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFoodId());
        }
        String _tmp;
        _tmp = listConverter.toJson(value.getDateList());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // The third binding is the WHERE key and must use the same null handling as the first.
        if (value.getFoodId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFoodId());
        }
      }
    };
    this.__preparedStmtOfUpdateGroceryDateList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only dateList and leaves foodId as is. Bind order is dateList first and foodId
        // second, matching the placeholders.
        final String _query = "UPDATE GroceryEntity SET dateList=? WHERE foodId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroceryData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single placeholder inside IN matches exactly one foodId, the same as equality. A
        // comma-joined string would be treated as one literal value, not split into several ids.
        final String _query = "DELETE FROM GroceryEntity where foodId IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM GroceryEntity";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrReplaceItem(final GroceryEntity value,
      final Continuation<? super Unit> $completion) {
    // The true flag marks the call as transactional for CoroutinesRoom. The callable still opens
    // and commits its own transaction on db.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        // A child span is started only when a parent span is current, so every later span call is
        // guarded by a null check.
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          __insertionAdapterOfGroceryEntity.insert(value);
          // Marking success before endTransaction is what commits. If insert throws, this line and
          // the OK status are skipped, and endTransaction in finally rolls the insert back.
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceAll(final List<? extends GroceryEntity> data,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // The whole list is written in one transaction, so an exception on any row undoes the
          // rows already inserted in this call.
          __insertionAdapterOfGroceryEntity.insert(data);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreItem(final GroceryEntity value, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // Returns the new row id, or -1 when the conflict rule skipped the row, so callers can
          // tell whether the insert happened.
          long _result = __insertionAdapterOfGroceryEntity_1.insertAndReturnId(value);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return _result;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreAll(final List<? extends GroceryEntity> data,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // Rows that conflict are skipped one by one while the others are still inserted, and no
          // per-row ids are returned.
          __insertionAdapterOfGroceryEntity_1.insert(data);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertGroceryData(final GroceryEntity groceryEntity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // Uses the same replace adapter as insertOrReplaceItem, so both methods behave the same.
          __insertionAdapterOfGroceryEntity.insert(groceryEntity);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItem(final GroceryEntity data, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // handle returns the number of deleted rows, which is discarded here. An entity with no
          // stored row just deletes nothing.
          __deletionAdapterOfGroceryEntity.handle(data);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final List<? extends GroceryEntity> dataList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // handleMultiple runs the delete once per entity inside this single transaction.
          __deletionAdapterOfGroceryEntity.handleMultiple(dataList);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItem(final GroceryEntity data, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // The row is matched by foodId. If no row has that key the update is a silent no-op,
          // unlike an insert.
          __updateAdapterOfGroceryEntity.handle(data);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends GroceryEntity> dataList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        db.beginTransaction();
        try {
          // Every entity is updated under one transaction, so an ABORT on any of them rolls back
          // the earlier updates in this list.
          __updateAdapterOfGroceryEntity.handleMultiple(dataList);
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateGroceryDateList(final String foodId, final Set<String> dateList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        // The statement is taken from the shared holder and bound before the transaction begins.
        // The finally block hands it back even if execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroceryDateList.acquire();
        int _argIndex = 1;
        final String _tmp;
        // The set is converted to the same JSON form the insert adapters write, so later reads
        // parse it the same way.
        _tmp = listConverter.toJson(dateList);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (foodId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, foodId);
        }
        db.beginTransaction();
        try {
          // The affected-row count is ignored, so an unknown foodId finishes normally without
          // changing anything.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
          // Release comes last, after the transaction ends and the span finishes, so the statement
          // is not handed to another caller while still in use.
          __preparedStmtOfUpdateGroceryDateList.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteGroceryData(final String foodId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        // Binds the single id before the transaction opens; a null foodId becomes NULL, and foodId
        // IN (NULL) matches no row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroceryData.acquire();
        int _argIndex = 1;
        if (foodId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, foodId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
          __preparedStmtOfDeleteGroceryData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllData(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        // No arguments are bound because the DELETE has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          // Status OK on successful execution
          if (thisSpanChild != null) {
            thisSpanChild.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
          __preparedStmtOfDeleteAllData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getGroceryDataById(final String foodId,
      final Continuation<? super GroceryEntity> $completion) {
    // The query is built and bound on the calling thread, outside the callable. The pooled
    // RoomSQLiteQuery sized for one argument is returned in the finally block below.
    final String _sql = "Select * from GroceryEntity where foodId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (foodId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foodId);
    }
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks this read as non-transactional, and no explicit transaction is opened
    // around the cursor.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<GroceryEntity>() {
      @Override
      public GroceryEntity call() throws Exception {
        // Sentry Start :: DAO db.sql.room
        ISpan thisSpan = Sentry.getSpan();
        String className = GroceryDao.class.getCanonicalName();
        ISpan thisSpanChild = (thisSpan != null) ? thisSpan.startChild("db.sql.room", className) : null;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indices are looked up by name once, before the rows are read; a missing column
          // throws instead of returning -1.
          final int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
          final int _cursorIndexOfDateList = CursorUtil.getColumnIndexOrThrow(_cursor, "dateList");
          final GroceryEntity _result;
          // Only the first row is read. When no row matches foodId the result is null, and the
          // span still finishes in finally.
          if (_cursor.moveToFirst()) {
            final String _tmpFoodId;
            if (_cursor.isNull(_cursorIndexOfFoodId)) {
              _tmpFoodId = null;
            } else {
              _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
            }
            final Set<String> _tmpDateList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDateList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDateList);
            }
            // Whether the stored text was NULL or JSON, it goes through toArray to rebuild the
            // set, so NULL handling is left to the converter.
            _tmpDateList = listConverter.toArray(_tmp);
            _result = new GroceryEntity(_tmpFoodId,_tmpDateList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen even when
          // mapping throws.
          _cursor.close();
          if (thisSpanChild != null) {
            thisSpanChild.finish();
          }
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The list is empty because listConverter is created directly with new, so no converter instance
   * has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
