package com.seltafen.repository.db.dao;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.UserChat;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Room-backed implementations of the UserChatDao write operations (inserts, deletes,
// updates and prepared deletes), each run inside a transaction with Sentry tracing.
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat;

  // Second UserChat insertion adapter, used by the insertOrIgnore methods; the insertOrReplace
  // methods use the first one, so swapping them changes which conflict rule applies.
  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat_1;

  private final EntityInsertionAdapter<GroupChat> __insertionAdapterOfGroupChat;

  private final EntityDeletionOrUpdateAdapter<UserChat> __deletionAdapterOfUserChat;

  private final EntityDeletionOrUpdateAdapter<UserChat> __updateAdapterOfUserChat;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatByGroupId;

  @Override
  public Object insertOrReplaceItem(final UserChat t,
      final Continuation<? super Unit> $completion) {
    // The true flag runs this in a transaction context on Room's executor; the callable still
    // opens its own transaction, which nests inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    // Tracing is optional: a child span is created only when a Sentry span is active on this
    // thread, and every later span call is null-guarded so the write proceeds untraced otherwise.
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  // Commit happens only if setTransactionSuccessful is reached; an exception from the adapter
  // skips it, so endTransaction in the finally block rolls the insert back.
  __db.beginTransaction();
        try {
          __insertionAdapterOfUserChat.insert(t);
          // Span status is set to OK only after the write succeeded and the transaction is marked
          // successful; on an exception the span is still finished in the finally block but keeps
          // no OK status.
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          // endTransaction must run before the span is finished so the span's duration covers the
          // commit or rollback.
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // The whole list is written inside one transaction, so a failure on any element rolls
          // back every row of this call; an empty list commits with no change.
          __insertionAdapterOfUserChat.insert(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreItem(final UserChat t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Uses the insertOrIgnore adapter and returns the row id reported for this insert.
          final Long _result = __insertionAdapterOfUserChat_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return _result;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrIgnoreAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // The whole list goes through the insertOrIgnore adapter in one transaction; an
          // exception on any element rolls back the entire batch.
          __insertionAdapterOfUserChat_1.insert(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceChat(final UserChat chat,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          __insertionAdapterOfUserChat.insert(chat);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplaceGroup(final GroupChat groupChat,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Group rows have their own adapter; this is the only write in this class that touches
          // GroupChat through an entity adapter.
          __insertionAdapterOfGroupChat.insert(groupChat);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItem(final UserChat t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Deletion adapter matches the row by the entity's key fields; an entity whose key
          // matches no row changes nothing and is not an error.
          __deletionAdapterOfUserChat.handle(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // All deletions share one transaction, so the list is removed entirely or not at all.
          __deletionAdapterOfUserChat.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItem(final UserChat t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Update adapter also matches by key; an entity with no matching row updates nothing.
          __updateAdapterOfUserChat.handle(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // All updates commit together or roll back together.
          __updateAdapterOfUserChat.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  @Override
  public Object updateUploadPercentageForChatWithIdentifier(final int percentage,
      final int status, final String identifier, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // The shared statement is acquired before the transaction and released last in the finally
        // block, after endTransaction, so it returns to the pool whether the update succeeds or
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier.acquire();
        // Argument indexes are 1-based and follow the placeholder order of the prepared statement:
        // percentage, then status, then identifier.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, percentage);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        // A null identifier is bound as SQL NULL instead of passed to bindString.
        if (identifier == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, identifier);
        }
        __db.beginTransaction();
        try {
          // Runs the prepared UPDATE; the affected row count is discarded, so callers cannot tell
          // whether any chat matched the identifier.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          // Release comes after endTransaction and the span finish; it must stay in the finally
          // block so a failed update does not leave the shared statement held.
          __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllChat(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // Takes no arguments, so nothing is bound before execution; the statement is still
        // acquired and released like the parameterised ones.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChat.acquire();
        __db.beginTransaction();
        try {
          // Deleted row count is discarded; an already empty table completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteAllChat.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllGroup(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // Same acquire/execute/release order as deleteAllChat, acting on the statement for groups.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroup.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteAllGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteGroupById(final String groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
        int _argIndex = 1;
        // A null groupId is bound as SQL NULL.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          // Row count is discarded; an id matching no group completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          // Released in the finally block so the shared statement returns to the pool even when
          // execution throws.
          __preparedStmtOfDeleteGroupById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteChatByGroupId(final String groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // Uses its own prepared statement, separate from deleteGroupById, so removing a group and
        // removing its chats are two calls and two transactions.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatByGroupId.acquire();
        int _argIndex = 1;
        // A null groupId is bound as SQL NULL.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          // Released last, after the transaction ends and the span is finished.
          __preparedStmtOfDeleteChatByGroupId.release(_stmt);
        }
      }
    }, $completion);
  }
}
