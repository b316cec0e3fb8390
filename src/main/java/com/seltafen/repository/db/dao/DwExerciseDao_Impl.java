/*
 * Stores, replaces, deletes and updates DwExercise rows in SQLite through a RoomDatabase. The
 * constructor builds four statement adapters: replace-insert, ignore-insert, delete by exeId and
 * update by exeId. Each adapter turns a DwExercise into bound parameters, flattening its optional
 * media and its status info into plain columns. Every DAO method picks one adapter and runs it
 * inside a transaction, so a list call commits all of its rows or none of them. The suspending
 * methods hand that work to CoroutinesRoom.execute, while insertOrReplace runs it on the caller's
 * thread.
 */
package com.seltafen.repository.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.DwExercise;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DwExerciseDao_Impl extends DwExerciseDao {
  // Every adapter and every method uses this one database, and each write opens and closes its own
  // transaction on it.
  private final RoomDatabase __db;

  // Used by insertOrReplaceItem, insertOrReplaceAll and the blocking insertOrReplace. A row whose
  // key clashes is replaced in full.
  private final EntityInsertionAdapter<DwExercise> __insertionAdapterOfDwExercise;

  // Used by the two ignore-insert methods. It binds the same columns as the replace adapter, and
  // only the conflict clause differs.
  private final EntityInsertionAdapter<DwExercise> __insertionAdapterOfDwExercise_1;

  // Matches rows on exeId alone, so only the key of the passed object affects which row is
  // deleted.
  private final EntityDeletionOrUpdateAdapter<DwExercise> __deletionAdapterOfDwExercise;

  // Rewrites every column of the row whose exeId equals the object's exeId. It binds 15
  // parameters, and the last one is the WHERE key.
  private final EntityDeletionOrUpdateAdapter<DwExercise> __updateAdapterOfDwExercise;

  // Builds each adapter once against the given database, so their statements can be cached and
  // reused by later calls.
  public DwExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDwExercise = new EntityInsertionAdapter<DwExercise>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the parameter positions used in bind: exeId is 1, the four media
        // columns are 6 to 9, and the status columns are 10 to 14. Changing the list means
        // renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `DwExercise` (`exeId`,`reference`,`name`,`type`,`json`,`mediaUrl`,`mediaDownloadableUrl`,`mediaLocalUrl`,`mediaType`,`dwStatus`,`dwBytes`,`dwTotalBytes`,`dwPercentage`,`dwIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwExercise value) {
        // Nullable string columns get bindNull instead of bindString, because bindString does not
        // take a null value here.
        if (value.getExeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getExeId());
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
        // A null media object is treated like a media whose fields are all null, so columns 6 to 9
        // all get NULL. The DwExercise converter in DwWorkoutDao_Impl turns four NULLs back into a
        // null media, so a DwMedia with only null fields is read back as null.
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        // Status info is dereferenced without a null check, so it must be present. The enum is
        // stored as its name() text, and DWState.valueOf reads it back, so renaming a constant
        // makes older rows unreadable.
        statement.bindString(10, value.getDwStatusInfo().getDwStatus().name());
        // Byte counts, percentage and identifier are stored as integers. The percentage, which is
        // read back as an int, is widened to long here.
        statement.bindLong(11, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(12, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(13, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(14, value.getDwStatusInfo().getDwIdentifier());
      }
    };
    this.__insertionAdapterOfDwExercise_1 = new EntityInsertionAdapter<DwExercise>(__db) {
      @Override
      public String createQuery() {
        // Differs from the replace adapter only by OR IGNORE: a key clash keeps the existing row
        // and drops the new one.
        return "INSERT OR IGNORE INTO `DwExercise` (`exeId`,`reference`,`name`,`type`,`json`,`mediaUrl`,`mediaDownloadableUrl`,`mediaLocalUrl`,`mediaType`,`dwStatus`,`dwBytes`,`dwTotalBytes`,`dwPercentage`,`dwIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // This binding must match the replace adapter position for position, since both use the same
      // column list.
      @Override
      public void bind(SupportSQLiteStatement statement, DwExercise value) {
        if (value.getExeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getExeId());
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
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        statement.bindString(10, value.getDwStatusInfo().getDwStatus().name());
        statement.bindLong(11, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(12, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(13, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(14, value.getDwStatusInfo().getDwIdentifier());
      }
    };
    this.__deletionAdapterOfDwExercise = new EntityDeletionOrUpdateAdapter<DwExercise>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the passed exercise play no part in the
        // delete.
        return "DELETE FROM `DwExercise` WHERE `exeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwExercise value) {
        // A null exeId binds NULL, and exeId = NULL is never true in SQL, so such an object
        // deletes nothing.
        if (value.getExeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getExeId());
        }
      }
    };
    this.__updateAdapterOfDwExercise = new EntityDeletionOrUpdateAdapter<DwExercise>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure ends this statement with an exception. The enclosing
        // transaction then rolls back, because setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `DwExercise` SET `exeId` = ?,`reference` = ?,`name` = ?,`type` = ?,`json` = ?,`mediaUrl` = ?,`mediaDownloadableUrl` = ?,`mediaLocalUrl` = ?,`mediaType` = ?,`dwStatus` = ?,`dwBytes` = ?,`dwTotalBytes` = ?,`dwPercentage` = ?,`dwIdentifier` = ? WHERE `exeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwExercise value) {
        if (value.getExeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getExeId());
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
        if ((value.getMedia() == null ? null : value.getMedia().getMediaUrl()) == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, (value.getMedia() == null ? null : value.getMedia().getMediaUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()) == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, (value.getMedia() == null ? null : value.getMedia().getMediaDownloadableUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()) == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, (value.getMedia() == null ? null : value.getMedia().getMediaLocalUrl()));
        }
        if ((value.getMedia() == null ? null : value.getMedia().getMediaType()) == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, (value.getMedia() == null ? null : value.getMedia().getMediaType()));
        }
        statement.bindString(10, value.getDwStatusInfo().getDwStatus().name());
        statement.bindLong(11, value.getDwStatusInfo().getDwBytes());
        statement.bindLong(12, value.getDwStatusInfo().getDwTotalBytes());
        statement.bindLong(13, value.getDwStatusInfo().getDwPercentage());
        statement.bindLong(14, value.getDwStatusInfo().getDwIdentifier());
        // Parameter 15 is the WHERE key and repeats parameter 1, so an update never changes a
        // row's exeId. If no row has this exeId, nothing is updated and no error is raised.
        if (value.getExeId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExeId());
        }
      }
    };
  }

  // Suspends the caller while CoroutinesRoom.execute runs the insert on Room's transaction
  // dispatcher. The true argument marks the work as transactional.
  @Override
  public Object insertOrReplaceItem(final DwExercise t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order is begin, insert, setTransactionSuccessful, end. If the insert throws, the
        // success flag is never set and endTransaction rolls the work back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwExercise.insert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All rows go in one transaction. For example, if the third of five rows fails, the first two
  // are rolled back as well.
  @Override
  public Object insertOrReplaceAll(final List<? extends DwExercise> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwExercise.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns SQLite's row id for the new row, which is not the exeId. It returns -1 when the exeId
  // was already stored and the insert was ignored.
  @Override
  public Object insertOrIgnoreItem(final DwExercise t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDwExercise_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rows whose exeId is already stored are skipped silently and the others are inserted. No ids
  // are returned.
  @Override
  public Object insertOrIgnoreAll(final List<? extends DwExercise> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwExercise_1.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row with t's exeId. If no such row exists, nothing happens and no error is raised.
  @Override
  public Object deleteItem(final DwExercise t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwExercise.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // handleMultiple binds and runs the delete once per element, all inside the single transaction.
  @Override
  public Object deleteAll(final List<? extends DwExercise> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwExercise.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites every column of the matching row. An object whose exeId is not stored leaves the
  // table unchanged.
  @Override
  public Object updateItem(final DwExercise t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwExercise.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates each element in turn. If one of them aborts, the updates already made for earlier
  // elements are rolled back too.
  @Override
  public Object updateAll(final List<? extends DwExercise> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwExercise.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking variant that uses the same replace adapter on the calling thread. It therefore must
  // not run on the main thread unless the database allows main-thread queries.
  @Override
  public void insertOrReplace(final DwExercise exercise) {
    // Fails fast when called from a coroutine context inherited from a suspending transaction,
    // instead of blocking on it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDwExercise.insert(exercise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  // Returns an empty list because no column needs a type converter: the enum is stored by name,
  // and the media and status fields are bound as plain strings and numbers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
