package com.seltafen.repository.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.typeConverters.MapConverter;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();
  private final MapConverter __mapConverter = new MapConverter();
  private final RoomDatabase __db;

  @Override
  public LiveData<List<GroupChat>> getAllGroupChatList() {
    // Rows are ordered by DATE(uat), which keeps only the calendar day, so chats updated on the
    // same day come back in no defined order. uat is stored as a long by the timestamp converter,
    // and DATE on a raw number treats it as a Julian day unless a modifier says otherwise, so this
    // sort key depends on how SQLite reads that value.
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    // The query has no bind arguments, so the statement is acquired with zero. It is pooled and
    // must go back to the pool exactly once, which finalize does when the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call() whenever the GroupChat table is invalidated, so each observer
    // sees a fresh list after every write to that table. The false flag means the query does not
    // run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"GroupChat"}, false, new Callable<List<GroupChat>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GroupChat> call() throws Exception {
          // If no Sentry span is active, tracing is skipped and the child stays null, which the
          // finally block checks.
          io.sentry.ISpan _sentry_tracingSpan = Sentry.getSpan();
          io.sentry.ISpan _sentry_tracingChild = _sentry_tracingSpan != null ? _sentry_tracingSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
          // Passing false for maybeCopy means the cursor is read directly and is not copied first.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are looked up by name once per query instead of once per row. Any
            // missing column throws here before a single row is read.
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
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            final List<GroupChat> _result = new ArrayList<GroupChat>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final GroupChat _item;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              // Nullable INTEGER timestamps are read into a boxed Long so that SQL NULL stays null
              // and is not read as 0. The converter then turns the Long into a Date.
              final Date _tmpCat;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCat)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCat);
              }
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
              // Booleans are stored as integers. NULL maps to a null Boolean, and any non-zero
              // value maps to true; for example, 2 reads as true and 0 reads as false.
              final Boolean _tmpDeletable;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeletable)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeletable);
              }
              if (_tmp_3 == null) {
                _tmpDeletable = null;
              } else {
                _tmpDeletable = _tmp_3 != 0;
              }
              final Boolean _tmpDeleted;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
              }
              if (_tmp_4 == null) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _tmp_4 != 0;
              }
              final String _tmpDesc;
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
              }
              // The locale map is stored as one text column, and MapConverter turns it back into a
              // map. A NULL column is passed to the converter as null.
              final Map<String, String> _tmpDescLocales;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescLocales)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
              }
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
              // Counts are kept as boxed Integer so that a NULL count stays distinguishable from
              // zero.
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
              if (_tmp_10 == null) {
                _tmpFullyFetched = null;
              } else {
                _tmpFullyFetched = _tmp_10 != 0;
              }
              final GroupPart _tmpGroupParts;
              // The embedded GroupPart is null only when all six of its columns are SQL NULL; if
              // any one holds a value, a GroupPart is built and its other fields stay null. Adding
              // a column to GroupPart means adding it to this check too, or a row with only that
              // column set would lose it.
              if (_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite)) {
                _tmpGroupParts = null;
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
                if (_tmp_12 == null) {
                  _tmpRead = null;
                } else {
                  _tmpRead = _tmp_12 != 0;
                }
                final Boolean _tmpMute;
                final Integer _tmp_13;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_13 = null;
                } else {
                  _tmp_13 = _cursor.getInt(_cursorIndexOfMute);
                }
                if (_tmp_13 == null) {
                  _tmpMute = null;
                } else {
                  _tmpMute = _tmp_13 != 0;
                }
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
                if (_tmp_15 == null) {
                  _tmpWrite = null;
                } else {
                  _tmpWrite = _tmp_15 != 0;
                }
                _tmpGroupParts = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              }
              // The constructor argument order must match the GroupChat constructor exactly:
              // several neighbours share a type (Date, String, Boolean), so a swap still compiles
              // and silently puts values in the wrong fields. GroupParts comes before fetchedTill,
              // fetchedTo and fullyFetched here, unlike the column order.
              _item = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGroupParts,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              // nameLocalized and descLocalized are not constructor parameters, so they are set
              // through setters after construction and are read from the same row.
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              _item.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _item.setDescLocalized(_tmpDescLocalized);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
                if (_sentry_tracingChild != null) {
                    _sentry_tracingChild.finish();
                }
          }
      }
    });
  }

}
