/*
 * Runs the workout DAO against SQLite. Writes go through four statement adapters, and reads map
 * DwWorkout rows back to objects, optionally together with their exercises. Each write builds its
 * parameters from a DwWorkout, flattening media and status info into columns, and runs in its own
 * transaction. Plain reads share __readWorkouts and the per-row converter. The
 * workout-with-exercises path uses __loadWorkoutWithExercises, which queries the workout and then
 * joins through DwWorkoutDwExerciseCrossRef to find its exercises. LiveData reads register the
 * tables they depend on with the invalidation tracker, which reruns the query after any write to
 * those tables.
 */
package com.seltafen.repository.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.DWState;
import com.seltafen.repository.db.entities.DwExercise;
import com.seltafen.repository.db.entities.DwMedia;
import com.seltafen.repository.db.entities.DwStatusInfo;
import com.seltafen.repository.db.entities.DwWorkout;
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DwWorkoutDao_Impl extends DwWorkoutDao {
  // Every adapter, query and transaction in this class goes through this one database.
  private final RoomDatabase __db;

  // Replace-insert adapter shared by insertOrReplaceItem, insertOrReplaceAll and the blocking
  // insertOrReplace.
  private final EntityInsertionAdapter<DwWorkout> __insertionAdapterOfDwWorkout;

  // Ignore-insert adapter. It binds exactly like the replace adapter, but a clashing woId keeps
  // the stored row.
  private final EntityInsertionAdapter<DwWorkout> __insertionAdapterOfDwWorkout_1;

  // Deletes by woId only.
  private final EntityDeletionOrUpdateAdapter<DwWorkout> __deletionAdapterOfDwWorkout;

  // Updates all 16 columns of the row keyed by woId, binding 17 parameters in total.
  private final EntityDeletionOrUpdateAdapter<DwWorkout> __updateAdapterOfDwWorkout;

  // Creates all the adapters before any method can run. Each adapter keeps the database so it can
  // cache and reuse its statement.
  public DwWorkoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDwWorkout = new EntityInsertionAdapter<DwWorkout>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions follow this list: woId is 1, exJson 6, created 7, media 8 to 11, and
        // status 12 to 16. Adding a column means shifting every later bind index in all three
        // write adapters.
        return "INSERT OR REPLACE INTO `DwWorkout` (`woId`,`reference`,`name`,`type`,`json`,`exJson`,`created`,`mediaUrl`,`mediaDownloadableUrl`,`mediaLocalUrl`,`mediaType`,`dwStatus`,`dwBytes`,`dwTotalBytes`,`dwPercentage`,`dwIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkout value) {
        // Each nullable string is bound either as NULL or as its text.
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getReference() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getReference());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getType());
        }
        if (value.getJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getJson());
        }
        // exJson and created are the two columns that the DwExercise table does not have.
        if (value.getExJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getExJson());
        }
        // created is stored as the text it holds, with no date conversion here.
        if (value.getCreated() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCreated());
        }
        // Media is flattened into four columns. When media is null, all four become NULL, and the
        // converter below turns four NULLs back into a null media.
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        // Assumes status info is non-null. DWState is written by name, and the converter reads it
        // back with DWState.valueOf.
        statement.bindString(12, value.getDwStatusInfo().getDwStatus().name());
        statement.bindLong(13, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(14, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(15, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(16, value.getDwStatusInfo().getDwIdentifier());
      }
    };
    this.__insertionAdapterOfDwWorkout_1 = new EntityInsertionAdapter<DwWorkout>(__db) {
      @Override
      public String createQuery() {
        // Same columns as the replace adapter, but with OR IGNORE. For example, inserting a
        // workout whose woId is already stored changes nothing, and insertAndReturnId yields -1.
        return "INSERT OR IGNORE INTO `DwWorkout` (`woId`,`reference`,`name`,`type`,`json`,`exJson`,`created`,`mediaUrl`,`mediaDownloadableUrl`,`mediaLocalUrl`,`mediaType`,`dwStatus`,`dwBytes`,`dwTotalBytes`,`dwPercentage`,`dwIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Must bind position for position exactly as the replace adapter does.
      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkout value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getReference() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getReference());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getType());
        }
        if (value.getJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getJson());
        }
        if (value.getExJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getExJson());
        }
        if (value.getCreated() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCreated());
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        statement.bindString(12, value.getDwStatusInfo().getDwStatus().name());
        statement.bindLong(13, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(14, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(15, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(16, value.getDwStatusInfo().getDwIdentifier());
      }
    };
    this.__deletionAdapterOfDwWorkout = new EntityDeletionOrUpdateAdapter<DwWorkout>(__db) {
      @Override
      public String createQuery() {
        // Only woId takes part, so the other fields of the passed workout are ignored.
        return "DELETE FROM `DwWorkout` WHERE `woId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkout value) {
        // A null woId binds NULL, which woId = NULL never matches, so nothing is deleted.
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
      }
    };
    this.__updateAdapterOfDwWorkout = new EntityDeletionOrUpdateAdapter<DwWorkout>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure raises an exception that ends the statement, and the
        // enclosing transaction then rolls back.
        return "UPDATE OR ABORT `DwWorkout` SET `woId` = ?,`reference` = ?,`name` = ?,`type` = ?,`json` = ?,`exJson` = ?,`created` = ?,`mediaUrl` = ?,`mediaDownloadableUrl` = ?,`mediaLocalUrl` = ?,`mediaType` = ?,`dwStatus` = ?,`dwBytes` = ?,`dwTotalBytes` = ?,`dwPercentage` = ?,`dwIdentifier` = ? WHERE `woId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkout value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getReference() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getReference());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getType());
        }
        if (value.getJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getJson());
        }
        if (value.getExJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getExJson());
        }
        if (value.getCreated() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCreated());
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        statement.bindString(12, value.getDwStatusInfo().getDwStatus().name());
        statement.bindLong(13, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(14, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(15, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(16, value.getDwStatusInfo().getDwIdentifier());
        // Parameter 17 is the WHERE key and equals parameter 1, so an update never changes a
        // workout's woId. A woId that is not in the table updates nothing.
        if (value.getWoId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getWoId());
        }
      }
    };
  }

  // Suspends the caller while CoroutinesRoom.execute runs the replace insert in a transaction on
  // Room's transaction dispatcher.
  @Override
  public Object insertOrReplaceItem(final DwWorkout t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The insert is kept only if setTransactionSuccessful runs before endTransaction. An
        // exception from insert skips that call and rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkout.insert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The whole list commits together or, if any row fails, not at all.
  @Override
  public Object insertOrReplaceAll(final List<? extends DwWorkout> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkout.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the SQLite row id of the new row. It returns -1 when the woId was already present and
  // the row was ignored.
  @Override
  public Object insertOrIgnoreItem(final DwWorkout t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDwWorkout_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts workouts with new woIds and skips the rest without error, all in one transaction.
  @Override
  public Object insertOrIgnoreAll(final List<? extends DwWorkout> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkout_1.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row matching t's woId. A missing row is not treated as an error.
  @Override
  public Object deleteItem(final DwWorkout t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwWorkout.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each listed workout by woId within one transaction.
  @Override
  public Object deleteAll(final List<? extends DwWorkout> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwWorkout.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes every column of t over the stored row with the same woId.
  @Override
  public Object updateItem(final DwWorkout t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwWorkout.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // If any update aborts, the updates already made for earlier elements are rolled back.
  @Override
  public Object updateAll(final List<? extends DwWorkout> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwWorkout.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs synchronously on the calling thread, unlike the suspending insertOrReplaceItem that uses
  // the same adapter.
  @Override
  public void insertOrReplace(final DwWorkout workout) {
    // Rejects a call made from a coroutine context inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDwWorkout.insert(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row through __readWorkouts. An empty table gives an empty list, never null.
  @Override
  public List<DwWorkout> getAllWorkouts() {
    // acquire takes a pooled query object that must be handed back with release. That happens in
    // the finally block below, even if reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DwWorkout", 0);
    __db.assertNotSuspendingTransaction();
    try {
      // __readWorkouts closes its cursor but leaves releasing the statement to this caller.
      return __readWorkouts(_statement);
    } finally {
      _statement.release();
    }
  }

  // The LiveData runs the callable when it becomes active and again after each change to the
  // DwWorkout table. The false argument means the read runs outside a transaction.
  @Override
  public LiveData<List<DwWorkout>> getAllWorkoutsLive() {
    // One statement serves every rerun of the callable, so it cannot be released after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DwWorkout", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"DwWorkout"}, false, new Callable<List<DwWorkout>>() {
      @Override
      public List<DwWorkout> call() throws Exception {
        return __readWorkouts(_statement);
      }

      // The shared statement is released only when the garbage collector finalizes the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the first row with this woId, or null if there is none.
  @Override
  public DwWorkout getWorkoutForId(final String woId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DwWorkout WHERE woId = ?", 1);
    // A null woId binds NULL, which matches no row, so the method then returns null.
    if (woId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, woId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      final List<DwWorkout> _result = __readWorkouts(_statement);
      // Any rows after the first are ignored.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  // Runs both queries of __loadWorkoutWithExercises in one transaction, so a write cannot land
  // between reading the workout and reading its exercises.
  @Override
  public DwWorkoutWithDwExercise getWorkoutsWithExerciseForId(final String woId) {
    // Runs on the calling thread and must not be called from a suspending transaction's context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Null when no workout has this woId.
      final DwWorkoutWithDwExercise _result = __loadWorkoutWithExercises(woId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Watches the cross-ref, exercise and workout tables, so linking, unlinking or editing any of
  // them makes the LiveData deliver a fresh result. The true argument marks the read as
  // transactional.
  @Override
  public LiveData<DwWorkoutWithDwExercise> getWorkoutsWithExerciseForIdLive(final String woId) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"DwWorkoutDwExerciseCrossRef", "DwExercise", "DwWorkout"}, true, new Callable<DwWorkoutWithDwExercise>() {
      @Override
      public DwWorkoutWithDwExercise call() throws Exception {
        // The callable still opens its own transaction around the two queries.
        __db.beginTransaction();
        try {
          final DwWorkoutWithDwExercise _result = __loadWorkoutWithExercises(woId);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }


  // Empty because every column maps to a String, a number or a DWState name without any converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the cursor's current row to a DwWorkout. It does not move the cursor, so the caller must
  // position it first. Column indexes are looked up by name on every call, and a missing column
  // throws.
  private DwWorkout __entityCursorConverter_comSeltafenRepositoryDbEntitiesDwWorkout(Cursor cursor) {
    final int _cursorIndexOfWoId = CursorUtil.getColumnIndexOrThrow(cursor, "woId");
    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(cursor, "reference");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(cursor, "json");
    final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(cursor, "exJson");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
    final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
    final int _cursorIndexOfMediaDownloadableUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDownloadableUrl");
    final int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaLocalUrl");
    final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
    final int _cursorIndexOfDwStatus = CursorUtil.getColumnIndexOrThrow(cursor, "dwStatus");
    final int _cursorIndexOfDwBytes = CursorUtil.getColumnIndexOrThrow(cursor, "dwBytes");
    final int _cursorIndexOfDwTotalBytes = CursorUtil.getColumnIndexOrThrow(cursor, "dwTotalBytes");
    final int _cursorIndexOfDwPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "dwPercentage");
    final int _cursorIndexOfDwIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "dwIdentifier");
    // String columns may hold NULL and are read as null.
    final String _tmpWoId = cursor.isNull(_cursorIndexOfWoId) ? null : cursor.getString(_cursorIndexOfWoId);
    final String _tmpReference = cursor.isNull(_cursorIndexOfReference) ? null : cursor.getString(_cursorIndexOfReference);
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    final String _tmpType = cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType);
    final String _tmpJson = cursor.isNull(_cursorIndexOfJson) ? null : cursor.getString(_cursorIndexOfJson);
    final String _tmpExJson = cursor.isNull(_cursorIndexOfExJson) ? null : cursor.getString(_cursorIndexOfExJson);
    final String _tmpCreated = cursor.isNull(_cursorIndexOfCreated) ? null : cursor.getString(_cursorIndexOfCreated);
    final String _tmpMediaUrl = cursor.isNull(_cursorIndexOfMediaUrl) ? null : cursor.getString(_cursorIndexOfMediaUrl);
    final String _tmpMediaDownloadableUrl = cursor.isNull(_cursorIndexOfMediaDownloadableUrl) ? null : cursor.getString(_cursorIndexOfMediaDownloadableUrl);
    final String _tmpMediaLocalUrl = cursor.isNull(_cursorIndexOfMediaLocalUrl) ? null : cursor.getString(_cursorIndexOfMediaLocalUrl);
    final String _tmpMediaType = cursor.isNull(_cursorIndexOfMediaType) ? null : cursor.getString(_cursorIndexOfMediaType);
    // dwStatus must hold the name of a DWState constant. valueOf throws for any other text and for
    // NULL, so one such row makes the whole read fail.
    final DWState _tmpDwStatus = DWState.valueOf(cursor.getString(_cursorIndexOfDwStatus));
    // The numeric status columns are read without a null check.
    final long _tmpDwBytes = cursor.getLong(_cursorIndexOfDwBytes);
    final long _tmpDwTotalBytes = cursor.getLong(_cursorIndexOfDwTotalBytes);
    // dwPercentage is read as an int even though the writers bind it with bindLong.
    final int _tmpDwPercentage = cursor.getInt(_cursorIndexOfDwPercentage);
    final long _tmpDwIdentifier = cursor.getLong(_cursorIndexOfDwIdentifier);
    final DwMedia _tmpMedia;
    // Media is rebuilt only when at least one of its four columns is set. For example, a row with
    // only mediaType set gives a DwMedia with three null fields, and four NULLs give a null media.
    if (_tmpMediaUrl == null && _tmpMediaDownloadableUrl == null && _tmpMediaLocalUrl == null && _tmpMediaType == null) {
      _tmpMedia = null;
    } else {
      _tmpMedia = new DwMedia(_tmpMediaUrl, _tmpMediaDownloadableUrl, _tmpMediaLocalUrl, _tmpMediaType);
    }
    // Status info is always built, which matches the writers that always bind it.
    final DwStatusInfo _tmpDwStatusInfo = new DwStatusInfo(_tmpDwStatus, _tmpDwBytes, _tmpDwTotalBytes, _tmpDwPercentage, _tmpDwIdentifier);
    // The arguments follow DwWorkout's constructor order, with media and status info last.
    return new DwWorkout(_tmpWoId, _tmpReference, _tmpName, _tmpType, _tmpJson, _tmpExJson, _tmpCreated, _tmpMedia, _tmpDwStatusInfo);
  }

  // Does the same mapping for DwExercise rows and is used on the joined exercise cursor. These
  // rows have no exJson or created columns.
  private DwExercise __entityCursorConverter_comSeltafenRepositoryDbEntitiesDwExercise(Cursor cursor) {
    final int _cursorIndexOfExeId = CursorUtil.getColumnIndexOrThrow(cursor, "exeId");
    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(cursor, "reference");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(cursor, "json");
    final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
    final int _cursorIndexOfMediaDownloadableUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDownloadableUrl");
    final int _cursorIndexOfMediaLocalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaLocalUrl");
    final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
    final int _cursorIndexOfDwStatus = CursorUtil.getColumnIndexOrThrow(cursor, "dwStatus");
    final int _cursorIndexOfDwBytes = CursorUtil.getColumnIndexOrThrow(cursor, "dwBytes");
    final int _cursorIndexOfDwTotalBytes = CursorUtil.getColumnIndexOrThrow(cursor, "dwTotalBytes");
    final int _cursorIndexOfDwPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "dwPercentage");
    final int _cursorIndexOfDwIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "dwIdentifier");
    final String _tmpExeId = cursor.isNull(_cursorIndexOfExeId) ? null : cursor.getString(_cursorIndexOfExeId);
    final String _tmpReference = cursor.isNull(_cursorIndexOfReference) ? null : cursor.getString(_cursorIndexOfReference);
    final String _tmpName = cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName);
    final String _tmpType = cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType);
    final String _tmpJson = cursor.isNull(_cursorIndexOfJson) ? null : cursor.getString(_cursorIndexOfJson);
    final String _tmpMediaUrl = cursor.isNull(_cursorIndexOfMediaUrl) ? null : cursor.getString(_cursorIndexOfMediaUrl);
    final String _tmpMediaDownloadableUrl = cursor.isNull(_cursorIndexOfMediaDownloadableUrl) ? null : cursor.getString(_cursorIndexOfMediaDownloadableUrl);
    final String _tmpMediaLocalUrl = cursor.isNull(_cursorIndexOfMediaLocalUrl) ? null : cursor.getString(_cursorIndexOfMediaLocalUrl);
    final String _tmpMediaType = cursor.isNull(_cursorIndexOfMediaType) ? null : cursor.getString(_cursorIndexOfMediaType);
    // As with workouts, an unknown or NULL dwStatus makes valueOf throw.
    final DWState _tmpDwStatus = DWState.valueOf(cursor.getString(_cursorIndexOfDwStatus));
    final long _tmpDwBytes = cursor.getLong(_cursorIndexOfDwBytes);
    final long _tmpDwTotalBytes = cursor.getLong(_cursorIndexOfDwTotalBytes);
    final int _tmpDwPercentage = cursor.getInt(_cursorIndexOfDwPercentage);
    final long _tmpDwIdentifier = cursor.getLong(_cursorIndexOfDwIdentifier);
    final DwMedia _tmpMedia;
    // All four media columns NULL means no media. Any one of them set yields a DwMedia.
    if (_tmpMediaUrl == null && _tmpMediaDownloadableUrl == null && _tmpMediaLocalUrl == null && _tmpMediaType == null) {
      _tmpMedia = null;
    } else {
      _tmpMedia = new DwMedia(_tmpMediaUrl, _tmpMediaDownloadableUrl, _tmpMediaLocalUrl, _tmpMediaType);
    }
    final DwStatusInfo _tmpDwStatusInfo = new DwStatusInfo(_tmpDwStatus, _tmpDwBytes, _tmpDwTotalBytes, _tmpDwPercentage, _tmpDwIdentifier);
    return new DwExercise(_tmpExeId, _tmpReference, _tmpName, _tmpType, _tmpJson, _tmpMedia, _tmpDwStatusInfo);
  }

  // Builds a workout together with its linked exercises using two queries. Callers run it inside a
  // transaction so both queries see the same data. It returns null if no workout has this woId.
  private DwWorkoutWithDwExercise __loadWorkoutWithExercises(final String woId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DwWorkout WHERE woId = ?", 1);
    if (woId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, woId);
    }
    final DwWorkout _workout;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, which gives null. Rows after the first are never
      // read.
      _workout = _cursor.moveToFirst() ? __entityCursorConverter_comSeltafenRepositoryDbEntitiesDwWorkout(_cursor) : null;
    } finally {
      // The cursor and statement are freed before the second query runs, even if the conversion
      // throws.
      _cursor.close();
      _statement.release();
    }
    // With no workout, the exercise query is skipped entirely and the caller gets null rather than
    // a pairing with an empty list.
    if (_workout == null) {
      return null;
    }
    // Exercises are found through the cross-ref table. For example, with links (W1,E1), (W1,E2)
    // and (W2,E1), woId W1 returns E1 and E2. The INNER JOIN drops links whose exercise row is
    // missing, and a doubled link returns the exercise twice. Without ORDER BY, the order is
    // whatever SQLite yields.
    final RoomSQLiteQuery _exStatement = RoomSQLiteQuery.acquire("SELECT `DwExercise`.* FROM `DwExercise` INNER JOIN `DwWorkoutDwExerciseCrossRef` ON `DwExercise`.`exeId` = `DwWorkoutDwExerciseCrossRef`.`exeId` WHERE `DwWorkoutDwExerciseCrossRef`.`woId` = ?", 1);
    // This woId is non-null here, because a null woId matches no row and the method has already
    // returned.
    _exStatement.bindString(1, _workout.getWoId());
    final Cursor _exCursor = DBUtil.query(__db, _exStatement, false, null);
    try {
      // Sizing the list from getCount avoids regrowing it. A workout with no links gets an empty
      // list, not null.
      final ArrayList<DwExercise> _exercises = new ArrayList<DwExercise>(_exCursor.getCount());
      while (_exCursor.moveToNext()) {
        _exercises.add(__entityCursorConverter_comSeltafenRepositoryDbEntitiesDwExercise(_exCursor));
      }
      return new DwWorkoutWithDwExercise(_workout, _exercises);
    } finally {
      // The cursor is closed and the statement released in finally, so neither leaks if an
      // exercise row fails to convert.
      _exCursor.close();
      _exStatement.release();
    }
  }

  // Runs the given statement and converts every row to a DwWorkout. It closes the cursor but
  // leaves releasing the statement to the caller, which lets the LiveData path run the same
  // statement again.
  private List<DwWorkout> __readWorkouts(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives an empty list.
      final List<DwWorkout> _result = new ArrayList<DwWorkout>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSeltafenRepositoryDbEntitiesDwWorkout(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
