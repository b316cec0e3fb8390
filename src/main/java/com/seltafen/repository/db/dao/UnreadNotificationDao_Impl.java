package com.seltafen.repository.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UnreadNotification;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnreadNotificationDao_Impl extends UnreadNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnreadNotification> __insertionAdapterOfUnreadNotification;

  private final EntityInsertionAdapter<UnreadNotification> __insertionAdapterOfUnreadNotification_1;

  private final EntityDeletionOrUpdateAdapter<UnreadNotification> __deletionAdapterOfUnreadNotification;

  private final EntityDeletionOrUpdateAdapter<UnreadNotification> __updateAdapterOfUnreadNotification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  public UnreadNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnreadNotification = new EntityInsertionAdapter<UnreadNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UnreadNotification` (`id`,`sender`,`body`,`date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UnreadNotification value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getSender() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSender());
        }
        if (value.getBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getBody());
        }
        final Long _tmp_4 = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfUnreadNotification_1 = new EntityInsertionAdapter<UnreadNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `UnreadNotification` (`id`,`sender`,`body`,`date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UnreadNotification value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getSender() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSender());
        }
        if (value.getBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getBody());
        }
        final Long _tmp_4 = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfUnreadNotification = new EntityDeletionOrUpdateAdapter<UnreadNotification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UnreadNotification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UnreadNotification value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUnreadNotification = new EntityDeletionOrUpdateAdapter<UnreadNotification>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UnreadNotification` SET `id` = ?,`sender` = ?,`body` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UnreadNotification value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getSender() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSender());
        }
        if (value.getBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getBody());
        }
        final Long _tmp_4 = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_4);
        }
        if (value.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UnreadNotification";
      }
    };
  }

  @Override
  public Object insertOrReplaceItem(final UnreadNotification t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUnreadNotification.insert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceAll(final List<? extends UnreadNotification> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUnreadNotification.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreItem(final UnreadNotification t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfUnreadNotification_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreAll(final List<? extends UnreadNotification> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUnreadNotification_1.insert(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItem(final UnreadNotification t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUnreadNotification.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final List<? extends UnreadNotification> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUnreadNotification.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItem(final UnreadNotification t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUnreadNotification.handle(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends UnreadNotification> tList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUnreadNotification.handleMultiple(tList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<Integer> getUnreadCount() {
    final String _sql = "SELECT COUNT(*) FROM UnreadNotification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"UnreadNotification"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteAllNotifications(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
      }
    }, $completion);
  }


  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
