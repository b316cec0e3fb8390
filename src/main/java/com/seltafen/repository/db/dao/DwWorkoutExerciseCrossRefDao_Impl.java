package com.seltafen.repository.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DwWorkoutExerciseCrossRefDao_Impl extends DwWorkoutExerciseCrossRefDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DwWorkoutDwExerciseCrossRef> __insertionAdapterOfDwWorkoutDwExerciseCrossRef;

  private final EntityInsertionAdapter<DwWorkoutDwExerciseCrossRef> __insertionAdapterOfDwWorkoutDwExerciseCrossRef_1;

  private final EntityDeletionOrUpdateAdapter<DwWorkoutDwExerciseCrossRef> __deletionAdapterOfDwWorkoutDwExerciseCrossRef;

  private final EntityDeletionOrUpdateAdapter<DwWorkoutDwExerciseCrossRef> __updateAdapterOfDwWorkoutDwExerciseCrossRef;

  public DwWorkoutExerciseCrossRefDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDwWorkoutDwExerciseCrossRef = new EntityInsertionAdapter<DwWorkoutDwExerciseCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DwWorkoutDwExerciseCrossRef` (`woId`,`exeId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkoutDwExerciseCrossRef value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getExeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExeId());
        }
      }
    };
    this.__insertionAdapterOfDwWorkoutDwExerciseCrossRef_1 = new EntityInsertionAdapter<DwWorkoutDwExerciseCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DwWorkoutDwExerciseCrossRef` (`woId`,`exeId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkoutDwExerciseCrossRef value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getExeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExeId());
        }
      }
    };
    this.__deletionAdapterOfDwWorkoutDwExerciseCrossRef = new EntityDeletionOrUpdateAdapter<DwWorkoutDwExerciseCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DwWorkoutDwExerciseCrossRef` WHERE `woId` = ? AND `exeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkoutDwExerciseCrossRef value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getExeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExeId());
        }
      }
    };
    this.__updateAdapterOfDwWorkoutDwExerciseCrossRef = new EntityDeletionOrUpdateAdapter<DwWorkoutDwExerciseCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DwWorkoutDwExerciseCrossRef` SET `woId` = ?,`exeId` = ? WHERE `woId` = ? AND `exeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DwWorkoutDwExerciseCrossRef value) {
        if (value.getWoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getWoId());
        }
        if (value.getExeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExeId());
        }
        if (value.getWoId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getWoId());
        }
        if (value.getExeId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getExeId());
        }
      }
    };
  }

  @Override
  public Object insertOrReplaceItem(final DwWorkoutDwExerciseCrossRef t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkoutDwExerciseCrossRef.insert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceAll(final List<? extends DwWorkoutDwExerciseCrossRef> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkoutDwExerciseCrossRef.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreItem(final DwWorkoutDwExerciseCrossRef t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDwWorkoutDwExerciseCrossRef_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreAll(final List<? extends DwWorkoutDwExerciseCrossRef> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDwWorkoutDwExerciseCrossRef_1.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItem(final DwWorkoutDwExerciseCrossRef t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwWorkoutDwExerciseCrossRef.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final List<? extends DwWorkoutDwExerciseCrossRef> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDwWorkoutDwExerciseCrossRef.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItem(final DwWorkoutDwExerciseCrossRef t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwWorkoutDwExerciseCrossRef.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends DwWorkoutDwExerciseCrossRef> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDwWorkoutDwExerciseCrossRef.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
