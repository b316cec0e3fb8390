/*
 * Stores and reads UploadFile rows in one SQLite table through Room, with every operation a
 * suspending call that CoroutinesRoom.execute runs on Room's executors. The constructor builds
 * four prepared-statement adapters (replace-insert, ignore-insert, delete, update), and one shared
 * converter instance per non-string field turns StorageReference, Uri and the enum-like types into
 * strings on the way in and back on the way out. Each write opens an explicit transaction around
 * one adapter call. Each read binds its arguments to a pooled RoomSQLiteQuery before scheduling,
 * then maps cursor columns by name into new UploadFile objects. Every callable opens a Sentry
 * child span when a span is active and finishes it in its finally block; the fileStorageReference
 * column is the key for delete, update and lookup by reference.
 */
package com.seltafen.repository.db.dao;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.fitness.support.common.ContentType;
import com.seltafen.fitness.support.common.FileSource;
import com.seltafen.fitness.support.common.ProgressImageType;
import com.seltafen.fitness.support.common.UploadState;
import com.seltafen.repository.db.entities.UploadFile;
import com.seltafen.repository.db.typeConverters.ContentTypeConverter;
import com.seltafen.repository.db.typeConverters.FileSourceConverter;
import com.seltafen.repository.db.typeConverters.ProgressImageTypeConverter;
import com.seltafen.repository.db.typeConverters.StorageReferenceConverter;
import com.seltafen.repository.db.typeConverters.UploadStateConverter;
import com.seltafen.repository.db.typeConverters.UriTypeConverter;
import com.google.firebase.storage.StorageReference;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the abstract UploadFileDao against the single RoomDatabase handed to the constructor;
 * the adapters, queries and transactions below all go through that instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDao_Impl extends UploadFileDao {
  private final RoomDatabase __db;

  // Conflict clause REPLACE: when the new row breaks a uniqueness constraint, SQLite deletes the
  // clashing row and writes the new one, so insertOrReplaceItem and insertOrReplaceAll never fail
  // on a duplicate key.
  private final EntityInsertionAdapter<UploadFile> __insertionAdapterOfUploadFile;

  // Same column list as the replace adapter, but with IGNORE: a clashing row is left untouched and
  // the new row is skipped without an error, which insertAndReturnId on Android reports as -1.
  private final EntityInsertionAdapter<UploadFile> __insertionAdapterOfUploadFile_1;

  // Matches rows only by the converted fileStorageReference string; every other field of the
  // entity passed to delete is ignored, so an entity with a stale uploadState still deletes its
  // row.
  private final EntityDeletionOrUpdateAdapter<UploadFile> __deletionAdapterOfUploadFile;

  // UPDATE OR ABORT: a constraint violation throws, and because updateItem and updateAll run this
  // inside a transaction that is then not marked successful, no change from that call commits.
  private final EntityDeletionOrUpdateAdapter<UploadFile> __updateAdapterOfUploadFile;

  // These converters are created once and shared by all four adapters and all three queries, so
  // the string written for a value is the same string the read side parses back; each is assigned
  // before the constructor body runs, because Java runs field initializers first, which lets the
  // anonymous adapters use them safely.
  private final StorageReferenceConverter __storageReferenceConverter = new StorageReferenceConverter();

  private final UriTypeConverter __uriTypeConverter = new UriTypeConverter();

  // Also used by getFiles to bind each requested state, so a state filter matches only if it
  // converts to exactly the string stored on insert or update.
  private final UploadStateConverter __uploadStateConverter = new UploadStateConverter();

  private final FileSourceConverter __fileSourceConverter = new FileSourceConverter();

  private final ContentTypeConverter __contentTypeConverter = new ContentTypeConverter();

  private final ProgressImageTypeConverter __progressImageTypeConverter = new ProgressImageTypeConverter();

  // Building the adapters only records their SQL and bind logic; nothing is sent to the database
  // until an adapter is first used by one of the suspending methods.
  public UploadFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadFile = new EntityInsertionAdapter<UploadFile>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder indexes 1 to 9, and bind must fill them in the
        // same order; adding a column means changing this list, the bind body, and the identical
        // ignore-insert adapter.
        return "INSERT OR REPLACE INTO `UploadFile` (`fileStorageReference`,`fileUri`,`uploadState`,`fileSource`,`contentType`,`progressImageType`,`poseType`,`date`,`userDocId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFile value) {
        final String _tmp;
        // Column 1 holds the reference as a string; a null string is bound with bindNull because
        // Android's bindString rejects null with an IllegalArgumentException, and the same null
        // check guards every column below.
        _tmp = __storageReferenceConverter.storageReferenceToString(value.getFileStorageReference());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __uriTypeConverter.uriToStringTye(value.getFileUri());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __uploadStateConverter.uploadStateToString(value.getUploadState());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __fileSourceConverter.fileSourceToString(value.getFileSource());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __contentTypeConverter.contentTypeToString(value.getContentType());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __progressImageTypeConverter.progressImageTypeToString(value.getProgressImageType());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        // The last three fields are already strings, so they are bound without a converter, using
        // the same null-to-NULL rule.
        if (value.getPoseType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPoseType());
        }
        if (value.getDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate());
        }
        if (value.getUserDocId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserDocId());
        }
      }
    };
    // Its bind body repeats the replace adapter's column by column; only the conflict clause in
    // createQuery differs, so both bodies must be changed together.
    this.__insertionAdapterOfUploadFile_1 = new EntityInsertionAdapter<UploadFile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `UploadFile` (`fileStorageReference`,`fileUri`,`uploadState`,`fileSource`,`contentType`,`progressImageType`,`poseType`,`date`,`userDocId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFile value) {
        final String _tmp;
        _tmp = __storageReferenceConverter.storageReferenceToString(value.getFileStorageReference());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __uriTypeConverter.uriToStringTye(value.getFileUri());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __uploadStateConverter.uploadStateToString(value.getUploadState());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __fileSourceConverter.fileSourceToString(value.getFileSource());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __contentTypeConverter.contentTypeToString(value.getContentType());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __progressImageTypeConverter.progressImageTypeToString(value.getProgressImageType());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        if (value.getPoseType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPoseType());
        }
        if (value.getDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate());
        }
        if (value.getUserDocId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserDocId());
        }
      }
    };
    this.__deletionAdapterOfUploadFile = new EntityDeletionOrUpdateAdapter<UploadFile>(__db) {
      @Override
      public String createQuery() {
        // The entity's reference string is the only column compared, so this deletes every row
        // whose fileStorageReference equals that string.
        return "DELETE FROM `UploadFile` WHERE `fileStorageReference` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFile value) {
        // Binds only placeholder 1, the key; when the reference converts to null, the WHERE uses =
        // NULL, which SQL never treats as true, so no row is deleted.
        final String _tmp;
        _tmp = __storageReferenceConverter.storageReferenceToString(value.getFileStorageReference());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfUploadFile = new EntityDeletionOrUpdateAdapter<UploadFile>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: 1 to 9 are the SET values in entity column order and 10 is the WHERE
        // key, so one entity fills both parts of the statement.
        return "UPDATE OR ABORT `UploadFile` SET `fileStorageReference` = ?,`fileUri` = ?,`uploadState` = ?,`fileSource` = ?,`contentType` = ?,`progressImageType` = ?,`poseType` = ?,`date` = ?,`userDocId` = ? WHERE `fileStorageReference` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFile value) {
        final String _tmp;
        _tmp = __storageReferenceConverter.storageReferenceToString(value.getFileStorageReference());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __uriTypeConverter.uriToStringTye(value.getFileUri());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __uploadStateConverter.uploadStateToString(value.getUploadState());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __fileSourceConverter.fileSourceToString(value.getFileSource());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __contentTypeConverter.contentTypeToString(value.getContentType());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __progressImageTypeConverter.progressImageTypeToString(value.getProgressImageType());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        if (value.getPoseType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPoseType());
        }
        if (value.getDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate());
        }
        if (value.getUserDocId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserDocId());
        }
        // Placeholder 10 converts the same reference again for the WHERE clause. Example: an
        // entity whose reference converts to R binds ?1 = R and ?10 = R, so the row keyed R is
        // rewritten and its key stays R; this statement cannot move a row to a new key.
        final String _tmp_6;
        _tmp_6 = __storageReferenceConverter.storageReferenceToString(value.getFileStorageReference());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
      }
    };
  }

  // The true flag makes CoroutinesRoom run the callable on Room's transaction executor and suspend
  // the caller until it finishes; the Unit result is returned through the continuation.
  @Override
  public Object insertOrReplaceItem(final UploadFile t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       // Sentry.getSpan returns the active span or null; a child span for this query is created
       // only when tracing is active, which is why every later span call is null-checked.
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        // The transaction must be begun before the insert and marked successful after it: if
        // insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUploadFile.insert(t);
          __db.setTransactionSuccessful();
          // The OK status is set only on the success path, so a failed write finishes its span
          // with no status recorded.
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits only when setTransactionSuccessful was reached; the span is
          // finished afterwards whether or not the write succeeded.
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // All rows go through the same replace statement inside one transaction, so an exception on any
  // element rolls back the rows already written from this list; an empty list commits an empty
  // transaction.
  @Override
  public Object insertOrReplaceAll(final List<? extends UploadFile> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __insertionAdapterOfUploadFile.insert(tList);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // Returns the new row id boxed as a Long, or -1 when the IGNORE clause skipped the row because
  // it clashed with an existing one.
  @Override
  public Object insertOrIgnoreItem(final UploadFile t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          // Uses the ignore adapter, not the replace one, so an existing row with the same key
          // keeps all its stored values.
          long _result = __insertionAdapterOfUploadFile_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return _result;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // Each element is tried on its own: clashing rows are skipped silently while the others are
  // still inserted, and no ids are returned, so a caller cannot tell which rows were skipped.
  @Override
  public Object insertOrIgnoreAll(final List<? extends UploadFile> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __insertionAdapterOfUploadFile_1.insert(tList);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // handle returns the number of rows deleted, but that count is dropped here; deleting a row that
  // is not stored is not an error.
  @Override
  public Object deleteItem(final UploadFile t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __deletionAdapterOfUploadFile.handle(t);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // handleMultiple runs the delete once per list element inside the single transaction opened
  // below, so either every delete commits or none does.
  @Override
  public Object deleteAll(final List<? extends UploadFile> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __deletionAdapterOfUploadFile.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // When no stored row has the entity's reference, the update changes zero rows and the call still
  // succeeds; it never inserts a missing row.
  @Override
  public Object updateItem(final UploadFile t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __updateAdapterOfUploadFile.handle(t);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  // One UPDATE per element in one transaction; an abort on any element rolls back the updates
  // already applied from this list.
  @Override
  public Object updateAll(final List<? extends UploadFile> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        __db.beginTransaction();
        try {
          __updateAdapterOfUploadFile.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object getFiles(final List<? extends UploadState> uploadStates,
      final Continuation<? super List<UploadFile>> $completion) {
    // The SQL is built per call because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select * from UploadFile where uploadState IN (");
    final int _inputSize = uploadStates.size();
    // Appends one placeholder per state, comma separated. Example: three states give "Select *
    // from UploadFile where uploadState IN (?,?,?)". An empty list gives IN (), which SQLite
    // accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No placeholders come before the IN list, so the argument count is just the list size.
    final int _argCount = 0 + _inputSize;
    // acquire takes a statement from Room's shared pool; it is returned by release in the finally
    // block of the callable, so this query can run once per call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order starting at index 1, matching the placeholder order built
    // above.
    for (UploadState _item : uploadStates) {
      final String _tmp;
      _tmp = __uploadStateConverter.uploadStateToString(_item);
      // A state that converts to null binds NULL, and uploadState IN (NULL) is never true, so such
      // a state matches no rows, not even rows whose uploadState is NULL.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // The cancellation signal is passed to Room so that cancelling the calling coroutine can abort
    // the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read on Room's query executor without a transaction; no span status
    // is set on this path.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadFile>>() {
      @Override
      public List<UploadFile> call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        // The false argument tells Room not to copy the cursor into memory first, so rows are read
        // straight from the live cursor, which must be closed afterwards.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop; a missing column
          // throws, so the table schema and the names listed here must match.
          final int _cursorIndexOfFileStorageReference = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStorageReference");
          final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfFileSource = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSource");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfProgressImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "progressImageType");
          final int _cursorIndexOfPoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "poseType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUserDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "userDocId");
          // The list is sized from the cursor's row count; with no matching rows the loop is
          // skipped and an empty list, not null, is returned.
          final List<UploadFile> _result = new ArrayList<UploadFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UploadFile _item_1;
            final StorageReference _tmpFileStorageReference;
            final String _tmp_1;
            // A NULL column is passed to the converter as null rather than read with getString, so
            // each converter decides what a missing value becomes.
            if (_cursor.isNull(_cursorIndexOfFileStorageReference)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFileStorageReference);
            }
            _tmpFileStorageReference = __storageReferenceConverter.stringToStorageReference(_tmp_1);
            final Uri _tmpFileUri;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFileUri)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFileUri);
            }
            _tmpFileUri = __uriTypeConverter.stringToUriType(_tmp_2);
            final UploadState _tmpUploadState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUploadState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUploadState);
            }
            _tmpUploadState = __uploadStateConverter.stringToUploadState(_tmp_3);
            final FileSource _tmpFileSource;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFileSource)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFileSource);
            }
            _tmpFileSource = __fileSourceConverter.stringToFileSource(_tmp_4);
            final ContentType _tmpContentType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContentType);
            }
            _tmpContentType = __contentTypeConverter.stringToContentType(_tmp_5);
            final ProgressImageType _tmpProgressImageType;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfProgressImageType)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfProgressImageType);
            }
            _tmpProgressImageType = __progressImageTypeConverter.stringToProgressImageType(_tmp_6);
            final String _tmpPoseType;
            if (_cursor.isNull(_cursorIndexOfPoseType)) {
              _tmpPoseType = null;
            } else {
              _tmpPoseType = _cursor.getString(_cursorIndexOfPoseType);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final String _tmpUserDocId;
            if (_cursor.isNull(_cursorIndexOfUserDocId)) {
              _tmpUserDocId = null;
            } else {
              _tmpUserDocId = _cursor.getString(_cursorIndexOfUserDocId);
            }
            // The nine values are passed in the entity's constructor order, which is also the
            // table's column order used by the adapters.
            _item_1 = new UploadFile(_tmpFileStorageReference,_tmpFileUri,_tmpUploadState,_tmpFileSource,_tmpContentType,_tmpProgressImageType,_tmpPoseType,_tmpDate,_tmpUserDocId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Cleanup runs on success and on exception alike: the cursor is closed first, then the
          // span is finished, then the pooled statement is returned.
          _cursor.close();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getImage(final FileSource source, final String date, final String poseType,
      final Continuation<? super UploadFile> $completion) {
    // Uses IS instead of = so a null argument can match. Example: a null date binds NULL, and date
    // IS NULL is true for rows with no date, whereas date = NULL would match nothing.
    final String _sql = "Select * from UploadFile where fileSource is ? and date is ? and poseType is ?";
    // Three arguments, fixed at indexes 1, 2 and 3 in the order fileSource, date, poseType as they
    // appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __fileSourceConverter.fileSourceToString(source);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The index is set directly rather than incremented, so each value stays tied to its
    // placeholder even if a bind branch above is edited.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (poseType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poseType);
    }
    // The signal and the pooled statement follow the same rules as in getFiles: cancellation
    // aborts the query and release happens in the callable's finally block.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadFile>() {
      @Override
      public UploadFile call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        // Reads without a transaction, like the other queries; the result reflects the table at
        // the moment the cursor is filled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileStorageReference = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStorageReference");
          final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfFileSource = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSource");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfProgressImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "progressImageType");
          final int _cursorIndexOfPoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "poseType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUserDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "userDocId");
          final UploadFile _result;
          // Only the first row is turned into an UploadFile; the query has no ORDER BY, so when
          // several rows match, which one comes first is not fixed by this SQL.
          if(_cursor.moveToFirst()) {
            final StorageReference _tmpFileStorageReference;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFileStorageReference)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFileStorageReference);
            }
            _tmpFileStorageReference = __storageReferenceConverter.stringToStorageReference(_tmp_1);
            final Uri _tmpFileUri;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFileUri)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFileUri);
            }
            _tmpFileUri = __uriTypeConverter.stringToUriType(_tmp_2);
            final UploadState _tmpUploadState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUploadState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUploadState);
            }
            _tmpUploadState = __uploadStateConverter.stringToUploadState(_tmp_3);
            final FileSource _tmpFileSource;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFileSource)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFileSource);
            }
            _tmpFileSource = __fileSourceConverter.stringToFileSource(_tmp_4);
            final ContentType _tmpContentType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContentType);
            }
            _tmpContentType = __contentTypeConverter.stringToContentType(_tmp_5);
            final ProgressImageType _tmpProgressImageType;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfProgressImageType)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfProgressImageType);
            }
            _tmpProgressImageType = __progressImageTypeConverter.stringToProgressImageType(_tmp_6);
            final String _tmpPoseType;
            if (_cursor.isNull(_cursorIndexOfPoseType)) {
              _tmpPoseType = null;
            } else {
              _tmpPoseType = _cursor.getString(_cursorIndexOfPoseType);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final String _tmpUserDocId;
            if (_cursor.isNull(_cursorIndexOfUserDocId)) {
              _tmpUserDocId = null;
            } else {
              _tmpUserDocId = _cursor.getString(_cursorIndexOfUserDocId);
            }
            _result = new UploadFile(_tmpFileStorageReference,_tmpFileUri,_tmpUploadState,_tmpFileSource,_tmpContentType,_tmpProgressImageType,_tmpPoseType,_tmpDate,_tmpUserDocId);
          } else {
            // No matching row yields null, which reaches the caller as the suspending function's
            // result.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
          // Released after the cursor is closed, so the pooled statement is never reused while its
          // results are still being read.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getImageByRef(final StorageReference storageReference,
      final Continuation<? super UploadFile> $completion) {
    // IS again lets a reference that converts to null find rows whose key column is NULL.
    final String _sql = "Select * from UploadFile where fileStorageReference is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The lookup key goes through the same converter used on insert, so a reference is found only
    // if it converts to exactly the stored string.
    _tmp = __storageReferenceConverter.storageReferenceToString(storageReference);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on the query executor with a cancellation signal, the same way as getImage.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadFile>() {
      @Override
      public UploadFile call() throws Exception {
       ISpan _tmpSpan_dbSpan = Sentry.getSpan();
       ISpan _tmpSpan_dbQuerySpan = null;
        if (_tmpSpan_dbSpan != null) {
          _tmpSpan_dbQuerySpan = _tmpSpan_dbSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UploadFileDao");
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileStorageReference = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStorageReference");
          final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfFileSource = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSource");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfProgressImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "progressImageType");
          final int _cursorIndexOfPoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "poseType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUserDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "userDocId");
          final UploadFile _result;
          // At most one row is read; since delete and update also work by this column, more than
          // one row with the same reference would make this lookup return just one of them.
          if(_cursor.moveToFirst()) {
            final StorageReference _tmpFileStorageReference;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFileStorageReference)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFileStorageReference);
            }
            _tmpFileStorageReference = __storageReferenceConverter.stringToStorageReference(_tmp_1);
            final Uri _tmpFileUri;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFileUri)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFileUri);
            }
            _tmpFileUri = __uriTypeConverter.stringToUriType(_tmp_2);
            final UploadState _tmpUploadState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUploadState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUploadState);
            }
            _tmpUploadState = __uploadStateConverter.stringToUploadState(_tmp_3);
            final FileSource _tmpFileSource;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFileSource)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFileSource);
            }
            _tmpFileSource = __fileSourceConverter.stringToFileSource(_tmp_4);
            final ContentType _tmpContentType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfContentType);
            }
            _tmpContentType = __contentTypeConverter.stringToContentType(_tmp_5);
            final ProgressImageType _tmpProgressImageType;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfProgressImageType)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfProgressImageType);
            }
            _tmpProgressImageType = __progressImageTypeConverter.stringToProgressImageType(_tmp_6);
            final String _tmpPoseType;
            if (_cursor.isNull(_cursorIndexOfPoseType)) {
              _tmpPoseType = null;
            } else {
              _tmpPoseType = _cursor.getString(_cursorIndexOfPoseType);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final String _tmpUserDocId;
            if (_cursor.isNull(_cursorIndexOfUserDocId)) {
              _tmpUserDocId = null;
            } else {
              _tmpUserDocId = _cursor.getString(_cursorIndexOfUserDocId);
            }
            _result = new UploadFile(_tmpFileStorageReference,_tmpFileUri,_tmpUploadState,_tmpFileSource,_tmpContentType,_tmpProgressImageType,_tmpPoseType,_tmpDate,_tmpUserDocId);
          } else {
            // Null signals that no row has this reference; the converters are not called in this
            // case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_tmpSpan_dbQuerySpan != null){
            _tmpSpan_dbQuerySpan.finish();
          }
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports that no converter instances have to be supplied to the database from outside, since
  // all six are created in this class's own field initializers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
