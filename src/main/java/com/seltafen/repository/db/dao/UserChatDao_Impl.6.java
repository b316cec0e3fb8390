package com.seltafen.repository.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.seltafen.repository.db.entities.GroupWithUserChats;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapConverter __mapConverter = new MapConverter();

  private final RoomDatabase __db;

  /**
   * Live query that loads all group chats together with their user chats and maps
   * each cursor row into GroupChat and GroupPart objects.
   */
  @Override
  public LiveData<List<GroupWithUserChats>> getAllGroupChatData() {
    // Rows are ordered by the calendar date of uat, so groups updated on the same day have no
    // defined order among themselves.
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching both UserChat and GroupChat makes the LiveData run the query again when either
    // table changes, since the result joins data from both.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat","GroupChat"}, false, new Callable<List<GroupWithUserChats>>() {
      @Override
      protected void finalize() {
        // The pooled statement is returned to the pool only when this callable is garbage
        // collected, because the LiveData may run the query many times while it is active.
        _statement.release();
      }

      @Override
      public List<GroupWithUserChats> call() throws Exception {
        // Tracing is optional: a child span is started only when a span is active, and it is
        // finished when the query ends.
        final ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryTracer = null;
        if (_sentrySpan != null) {
          _sentryTracer = _sentrySpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        // The true argument asks for a cursor that can be rewound, which the two-pass read below
        // depends on.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Every column index is looked up by name once, before any row is read; a missing column
          // throws here instead of failing partway through the rows.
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
          // Keys are group chat ids and each value starts as an empty list; duplicate ids in the
          // cursor share one list, so every row of the same group sees the same chats.
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChats = new ArrayMap<String, ArrayList<UserChat>>();
          while(_cursor.moveToNext()) {
            // A null id is stored as a null key, and the lookup below with a null id finds that
            // same entry.
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpUserChatsCollection = _collectionUserChats.get(_tmpKey);
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
              _collectionUserChats.put(_tmpKey, _tmpUserChatsCollection);
            }
          }
          // The first pass only collected the distinct group ids, so the cursor is rewound to
          // before the first row; without this the second loop would start past the end and return
          // an empty list.
          _cursor.moveToPosition(-1);
          // Loads every UserChat for the collected ids in one batch and fills the lists in the map
          // in place, so each group's chats are looked up by id below instead of queried per row.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChats);
          // Sized to the row count so one result is added per cursor row, including rows whose
          // chat maps to null.
          final List<GroupWithUserChats> _result = new ArrayList<GroupWithUserChats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final com.seltafen.repository.db.entities.GroupChat _tmpChat;
            // A row with every group chat column null maps to no chat
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCat)
                && _cursor.isNull(_cursorIndexOfMuat) && _cursor.isNull(_cursorIndexOfUat)
                && _cursor.isNull(_cursorIndexOfArn) && _cursor.isNull(_cursorIndexOfCid)
                && _cursor.isNull(_cursorIndexOfDeletable) && _cursor.isNull(_cursorIndexOfDeleted)
                && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDescLocales)
                && _cursor.isNull(_cursorIndexOfLastMessageAuthorId) && _cursor.isNull(_cursorIndexOfLastMessageBody)
                && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp)
                && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfName)
                && _cursor.isNull(_cursorIndexOfNameLocales) && _cursor.isNull(_cursorIndexOfRefName)
                && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfTotalClients)
                && _cursor.isNull(_cursorIndexOfTotalMessages) && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfFetchedTill) && _cursor.isNull(_cursorIndexOfFetchedTo)
                && _cursor.isNull(_cursorIndexOfFullyFetched) && _cursor.isNull(_cursorIndexOfNameLocalized)
                && _cursor.isNull(_cursorIndexOfDescLocalized) && _cursor.isNull(_cursorIndexOfFrom)
                && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute)
                && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill)
                && _cursor.isNull(_cursorIndexOfWrite)) {
              _tmpChat = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCat)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCat);
              }
              final Date _tmpCat;
              // The converter gets null when the column is null, so whatever it returns for null
              // becomes the field value.
              _tmpCat = __timestampConverter.fromTimestamp(_tmp);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMuat)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfMuat);
              }
              final Date _tmpMuat;
              _tmpMuat = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUat);
              }
              final Date _tmpUat;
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
              // SQLite has no boolean type: null stays null, 0 becomes false and any other integer
              // becomes true.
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
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescLocales)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
              }
              final Map<String, String> _tmpDescLocales;
              // The locale map is stored as a single string column and is rebuilt by the
              // converter, which also receives null for a null column.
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
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
              }
              final Date _tmpLastMessageTimestamp;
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
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfNameLocales)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfNameLocales);
              }
              final Map<String, String> _tmpNameLocales;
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
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfFetchedTill)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfFetchedTill);
              }
              final Date _tmpFetchedTill;
              _tmpFetchedTill = __timestampConverter.fromTimestamp(_tmp_8);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfFetchedTo)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfFetchedTo);
              }
              final Date _tmpFetchedTo;
              _tmpFetchedTo = __timestampConverter.fromTimestamp(_tmp_9);
              final Boolean _tmpFullyFetched;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfFullyFetched)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfFullyFetched);
              }
              _tmpFullyFetched = _tmp_10 == null ? null : _tmp_10 != 0;
              final com.seltafen.repository.db.entities.GroupPart _tmpGp;
              final boolean _tmp_11;
              // The from, read, mute, read_count, till and write columns make up the embedded
              // GroupPart; it is set to null only when all six are null, and any one non-null
              // column creates a GroupPart with the rest left null.
              if (_cursor.isNull(_cursorIndexOfFrom)) {
                _tmp_11 = _cursor.isNull(_cursorIndexOfRead);
              } else {
                _tmp_11 = false;
              }
              final boolean _tmp_12;
              if (!_tmp_11) {
                _tmp_12 = false;
              } else {
                final boolean _tmp_13;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_13 = _cursor.isNull(_cursorIndexOfReadCount);
                } else {
                  _tmp_13 = false;
                }
                if (!_tmp_13) {
                  _tmp_12 = false;
                } else {
                  // This check is reached only when from, read, mute and read_count are all null,
                  // so the result is true only if all six columns are null.
                  _tmp_12 = _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite);
                }
              }
              if (_tmp_12) {
                _tmpGp = null;
              } else {
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getLong(_cursorIndexOfFrom);
                }
                final Date _tmpFrom;
                _tmpFrom = __timestampConverter.fromTimestamp(_tmp_14);
                final Boolean _tmpRead;
                final Integer _tmp_15;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                  _tmp_15 = null;
                } else {
                  _tmp_15 = _cursor.getInt(_cursorIndexOfRead);
                }
                _tmpRead = _tmp_15 == null ? null : _tmp_15 != 0;
                final Boolean _tmpMute;
                final Integer _tmp_16;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_16 = null;
                } else {
                  _tmp_16 = _cursor.getInt(_cursorIndexOfMute);
                }
                _tmpMute = _tmp_16 == null ? null : _tmp_16 != 0;
                final Integer _tmpReadCount;
                if (_cursor.isNull(_cursorIndexOfReadCount)) {
                  _tmpReadCount = null;
                } else {
                  _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                }
                final Long _tmp_17;
                if (_cursor.isNull(_cursorIndexOfTill)) {
                  _tmp_17 = null;
                } else {
                  _tmp_17 = _cursor.getLong(_cursorIndexOfTill);
                }
                final Date _tmpTill;
                _tmpTill = __timestampConverter.fromTimestamp(_tmp_17);
                final Boolean _tmpWrite;
                final Integer _tmp_18;
                if (_cursor.isNull(_cursorIndexOfWrite)) {
                  _tmp_18 = null;
                } else {
                  _tmp_18 = _cursor.getInt(_cursorIndexOfWrite);
                }
                _tmpWrite = _tmp_18 == null ? null : _tmp_18 != 0;
                // Boolean and timestamp columns here follow the same null handling as the
                // GroupChat columns: null stays null instead of defaulting to false or a date.
                _tmpGp = new com.seltafen.repository.db.entities.GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              }
              // The embedded GroupPart is passed in the constructor, after the type argument and
              // before the fetch range, so the argument order must match the GroupChat constructor
              // exactly.
              _tmpChat = new com.seltafen.repository.db.entities.GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGp,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              // nameLocalized and descLocalized are not constructor arguments and are set after
              // construction; they are read from the cursor like any other column.
              _tmpChat.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _tmpChat.setDescLocalized(_tmpDescLocalized);
            }
            final ArrayList<UserChat> _tmpUserChatsCollection_1;
            final String _tmpKey_1;
            // The key is read again for this row so the chat list matches the one filled by the
            // batch load, even when _tmpChat is null.
            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChatsCollection_1 = _collectionUserChats.get(_tmpKey_1);
            final ArrayList<UserChat> _tmpUserChatsCollection_2;
            if (_tmpUserChatsCollection_1 != null) {
              _tmpUserChatsCollection_2 = _tmpUserChatsCollection_1;
            } else {
              // The map already holds a list for every id seen in the first pass, so this empty
              // list is only a guard that keeps GroupWithUserChats from receiving a null list.
              _tmpUserChatsCollection_2 = new ArrayList<UserChat>();
            }
            final GroupWithUserChats _item;
            _item = new GroupWithUserChats(_tmpChat,_tmpUserChatsCollection_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and finishing the tracing span run in finally, so both happen even
          // if reading a row throws.
          _cursor.close();
          if (_sentryTracer != null) {
            _sentryTracer.finish();
          }
        }
      }
    });
  }
}
