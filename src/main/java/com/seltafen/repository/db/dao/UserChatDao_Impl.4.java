package com.seltafen.repository.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.typeConverters.MapConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import java.util.Date;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  private final RoomDatabase __db;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapConverter __mapConverter = new MapConverter();

  @Override
  public GroupChat getGroupById(String id) {
    // Tracing is optional; with no active Sentry span the query runs untraced and the finally
    // block skips finishing.
    ISpan _parentSpan = Sentry.getSpan();
    ISpan _span;
    if (_parentSpan != null) {
      _span = _parentSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _span = null;
    }
    final String _sql = "SELECT * FROM GroupChat WHERE id=?";
    // The statement is taken from Room's shared pool sized for one bind argument and must be
    // released once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL; since "id=?" never matches NULL in SQLite, this returns null
    // rather than throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Fails fast if called on a thread holding a suspending transaction, since this blocking read
    // would otherwise deadlock or break transaction ownership.
    __db.assertNotSuspendingTransaction();
    // The final false disables cursor copying and the null means no cancellation signal, so the
    // query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved up front and throws if a column is missing, so a schema
      // mismatch surfaces as an exception before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
      final int _cursorIndexOfMuat = CursorUtil.getColumnIndexOrThrow(_cursor, "muat");
      final int _cursorIndexOfUat = CursorUtil.getColumnIndexOrThrow(_cursor, "uat");
      final int _cursorIndexOfArn = CursorUtil.getColumnIndexOrThrow(_cursor, "arn");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfDeletable = CursorUtil.getColumnIndexOrThrow(_cursor, "deletable");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfDescLocales = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_locales");
      final int _cursorIndexOfLastMessageAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAuthorId");
      final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageBody");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId");
      final int _cursorIndexOfLastMessageTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTimestamp");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameLocales = CursorUtil.getColumnIndexOrThrow(_cursor, "name_locales");
      final int _cursorIndexOfRefName = CursorUtil.getColumnIndexOrThrow(_cursor, "refName");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfTotalClients = CursorUtil.getColumnIndexOrThrow(_cursor, "totalClients");
      final int _cursorIndexOfTotalMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMessages");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFetchedTill = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTill");
      final int _cursorIndexOfFetchedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTo");
      final int _cursorIndexOfFullyFetched = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyFetched");
      final int _cursorIndexOfNameLocalized = CursorUtil.getColumnIndexOrThrow(_cursor, "nameLocalized");
      final int _cursorIndexOfDescLocalized = CursorUtil.getColumnIndexOrThrow(_cursor, "descLocalized");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
      final int _cursorIndexOfWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "write");
      final GroupChat _result;
      // Only the first row is mapped; a missing id returns null, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpCat;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCat);
        }
        // Timestamps are read as nullable Long so a NULL column reaches the converter as null
        // instead of 0, which getLong would otherwise return.
        _tmpCat = __timestampConverter.fromTimestamp(_tmp);
        final Date _tmpMuat;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMuat)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfMuat);
        }
        _tmpMuat = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpUat;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUat)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUat);
        }
        _tmpUat = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpArn;
        if (_cursor.isNull(_cursorIndexOfArn)) {
          _tmpArn = null;
        } else {
          _tmpArn = _cursor.getString(_cursorIndexOfArn);
        }
        final String _tmpCid;
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null;
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid);
        }
        final Boolean _tmpDeletable;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDeletable)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDeletable);
        }
        // Booleans are stored as integers; any non-zero value reads as true and NULL stays null
        // rather than defaulting to false.
        _tmpDeletable = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpDeleted;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _tmpDeleted = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final Map<String, String> _tmpDescLocales;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDescLocales)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
        }
        // Locale maps are stored as a single string column and rebuilt by MapConverter; a NULL
        // column is passed through to the converter as null.
        _tmpDescLocales = __mapConverter.fromString(_tmp_5);
        final String _tmpLastMessageAuthorId;
        if (_cursor.isNull(_cursorIndexOfLastMessageAuthorId)) {
          _tmpLastMessageAuthorId = null;
        } else {
          _tmpLastMessageAuthorId = _cursor.getString(_cursorIndexOfLastMessageAuthorId);
        }
        final String _tmpLastMessageBody;
        if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
          _tmpLastMessageBody = null;
        } else {
          _tmpLastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
        }
        final String _tmpLastMessageId;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmpLastMessageId = null;
        } else {
          _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        }
        final Date _tmpLastMessageTimestamp;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
        }
        _tmpLastMessageTimestamp = __timestampConverter.fromTimestamp(_tmp_6);
        final String _tmpLastMessageType;
        if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
          _tmpLastMessageType = null;
        } else {
          _tmpLastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Map<String, String> _tmpNameLocales;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfNameLocales)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfNameLocales);
        }
        _tmpNameLocales = __mapConverter.fromString(_tmp_7);
        final String _tmpRefName;
        if (_cursor.isNull(_cursorIndexOfRefName)) {
          _tmpRefName = null;
        } else {
          _tmpRefName = _cursor.getString(_cursorIndexOfRefName);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        // Counts are nullable Integer so a NULL column is kept distinct from a stored zero.
        final Integer _tmpTotalClients;
        if (_cursor.isNull(_cursorIndexOfTotalClients)) {
          _tmpTotalClients = null;
        } else {
          _tmpTotalClients = _cursor.getInt(_cursorIndexOfTotalClients);
        }
        final Integer _tmpTotalMessages;
        if (_cursor.isNull(_cursorIndexOfTotalMessages)) {
          _tmpTotalMessages = null;
        } else {
          _tmpTotalMessages = _cursor.getInt(_cursorIndexOfTotalMessages);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final Date _tmpFetchedTill;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFetchedTill)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfFetchedTill);
        }
        _tmpFetchedTill = __timestampConverter.fromTimestamp(_tmp_8);
        final Date _tmpFetchedTo;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfFetchedTo)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfFetchedTo);
        }
        _tmpFetchedTo = __timestampConverter.fromTimestamp(_tmp_9);
        final Boolean _tmpFullyFetched;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfFullyFetched)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfFullyFetched);
        }
        _tmpFullyFetched = _tmp_10 == null ? null : _tmp_10 != 0;
        final GroupPart _tmpGroupPart;
        // The embedded GroupPart is built only if at least one of its six columns is non-null;
        // when all six are NULL the chat gets a null GroupPart rather than one with every field
        // null, so a stored part with all fields null reads back as null.
        if ((_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
          _tmpGroupPart = null;
        } else {
          final Date _tmpFrom;
          final Long _tmp_11;
          if (_cursor.isNull(_cursorIndexOfFrom)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getLong(_cursorIndexOfFrom);
          }
          _tmpFrom = __timestampConverter.fromTimestamp(_tmp_11);
          final Boolean _tmpRead;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfRead)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfRead);
          }
          _tmpRead = _tmp_12 == null ? null : _tmp_12 != 0;
          final Boolean _tmpMute;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfMute)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfMute);
          }
          _tmpMute = _tmp_13 == null ? null : _tmp_13 != 0;
          final Integer _tmpReadCount;
          if (_cursor.isNull(_cursorIndexOfReadCount)) {
            _tmpReadCount = null;
          } else {
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
          }
          final Date _tmpTill;
          final Long _tmp_14;
          if (_cursor.isNull(_cursorIndexOfTill)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getLong(_cursorIndexOfTill);
          }
          _tmpTill = __timestampConverter.fromTimestamp(_tmp_14);
          final Boolean _tmpWrite;
          final Integer _tmp_15;
          if (_cursor.isNull(_cursorIndexOfWrite)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getInt(_cursorIndexOfWrite);
          }
          _tmpWrite = _tmp_15 == null ? null : _tmp_15 != 0;
          _tmpGroupPart = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
        }
        // GroupPart goes in before fetchedTill, fetchedTo and fullyFetched because that is the
        // constructor's parameter order, not the column order in the cursor; keep the argument
        // list in step with the GroupChat constructor.
        _result = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGroupPart,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
        // nameLocalized and descLocalized are not constructor parameters, so they are read after
        // construction and applied through setters.
        final String _tmpNameLocalized;
        if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
          _tmpNameLocalized = null;
        } else {
          _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
        }
        _result.setNameLocalized(_tmpNameLocalized);
        final String _tmpDescLocalized;
        if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
          _tmpDescLocalized = null;
        } else {
          _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
        }
        _result.setDescLocalized(_tmpDescLocalized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      _statement.release();
    }
  }
}
