package com.seltafen.repository.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.GroupWithUserChats;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation that maps GroupChat rows and their related UserChats into
 * GroupWithUserChats.
 */
@SuppressWarnings("unchecked")
public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final RoomDatabase __db;

  private final MapConverter __mapConverter = new MapConverter();

  @Override
  public LiveData<GroupWithUserChats> getGroupWiseChatData(final String chatId) {
    final String _sql = "SELECT * FROM GroupChat WHERE id=? ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chatId is bound as SQL NULL. Since id=NULL is never true in SQL, this yields no rows
    // and a null result rather than an exception.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // The query is tied to both tables, so a write to either UserChat or GroupChat reruns call()
    // and emits a fresh value. Leaving a table out of this array would make the LiveData stale for
    // changes to that table. The false flag means the query does not run inside a transaction, so
    // the group row and its chats are read by separate statements.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat","GroupChat"}, false, new Callable<GroupWithUserChats>() {
      @Override
      public GroupWithUserChats call() throws Exception {
        // A child span is created only when a Sentry span is already active on this thread.
        // Otherwise the query runs untraced and _performanceSpan stays null.
        final ISpan _performanceConstraints = Sentry.getSpan();
        ISpan _performanceSpan = null;
        if (_performanceConstraints != null) {
          _performanceSpan = _performanceConstraints.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Every column index is resolved up front. A schema that lacks any of these columns
          // fails here with an exception before any row is read.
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
          // This first pass only registers one empty list per group id. The lists are filled later
          // by the relation fetch. Duplicate ids share one list because of the get-before-put
          // check.
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChats = new ArrayMap<String, ArrayList<UserChat>>();
          while(_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpUserChatsCollection = _collectionUserChats.get(_tmpKey);
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
              _collectionUserChats.put(_tmpKey, _tmpUserChatsCollection);
            }
          }
          // The loop above leaves the cursor past the last row, so it is rewound before the
          // relation fetch and the row read below. moveToFirst would reposition it anyway, but the
          // rewind keeps the cursor in a known state for anything added between the two passes.
          _cursor.moveToPosition(-1);
          // This must run before the result is built. It fills the lists in _collectionUserChats
          // in place, keyed by GroupChat id, and the lookup further down only reads from that map.
          // If it moves after the lookup, every group comes back with an empty chat list.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChats);
          final GroupWithUserChats _result;
          // Only the first row is mapped, so the result is null when no GroupChat matches. If
          // several rows share the id, the ORDER BY decides which one is returned.
          if (_cursor.moveToFirst()) {
            final GroupChat _tmpChat;
            // The GroupChat is null only when every one of its columns is NULL. A row with just an
            // id, or with any single non-null field, still builds an object whose other fields are
            // null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCat) && _cursor.isNull(_cursorIndexOfMuat) && _cursor.isNull(_cursorIndexOfUat) && _cursor.isNull(_cursorIndexOfArn) && _cursor.isNull(_cursorIndexOfCid) && _cursor.isNull(_cursorIndexOfDeletable) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDescLocales) && _cursor.isNull(_cursorIndexOfLastMessageAuthorId) && _cursor.isNull(_cursorIndexOfLastMessageBody) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameLocales) && _cursor.isNull(_cursorIndexOfRefName) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfTotalClients) && _cursor.isNull(_cursorIndexOfTotalMessages) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfFetchedTill) && _cursor.isNull(_cursorIndexOfFetchedTo) && _cursor.isNull(_cursorIndexOfFullyFetched) && _cursor.isNull(_cursorIndexOfNameLocalized) && _cursor.isNull(_cursorIndexOfDescLocalized) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpCat;
              final Long _tmp;
              // Timestamps are read into a nullable Long first, so a NULL column reaches the
              // converter as null rather than as 0L.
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
                // Booleans are stored as integers, and any nonzero value reads as true, so 1 and 2
                // both give true, 0 gives false and NULL stays null.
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
              final Map<String, String> _tmpDescLocales;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescLocales)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
              }
              // The locale map is stored as one string column and decoded by MapConverter. A NULL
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
              final GroupPart _tmpPart;
              // The embedded GroupPart follows the same rule within its own six columns. If from,
              // read, mute, read_count, till and write are all NULL, the part is null even though
              // the chat exists.
              if (!(_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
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
                _tmpPart = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              } else {
                _tmpPart = null;
              }
              _tmpChat = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpPart,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              // The localized name and description are not constructor arguments. They are applied
              // after construction, so they must be set here or they stay at the entity's
              // defaults.
              _tmpChat.setNameLocalized(_cursor.isNull(_cursorIndexOfNameLocalized) ? null : _cursor.getString(_cursorIndexOfNameLocalized));
              _tmpChat.setDescLocalized(_cursor.isNull(_cursorIndexOfDescLocalized) ? null : _cursor.getString(_cursorIndexOfDescLocalized));
            } else {
              _tmpChat = null;
            }
            final ArrayList<UserChat> _tmpUserChats;
            // The key is read again from the current row so it matches the key used when filling
            // the map in the first pass.
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChats = _collectionUserChats.get(_tmpKey_1);
            final ArrayList<UserChat> _tmpUserChatsFinal;
            // Groups with no chats get an empty list, never null, so callers can iterate without a
            // check.
            if (_tmpUserChats == null) {
              _tmpUserChatsFinal = new ArrayList<UserChat>();
            } else {
              _tmpUserChatsFinal = _tmpUserChats;
            }
            _result = new GroupWithUserChats(_tmpChat,_tmpUserChatsFinal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the span finished even when mapping throws, for example when
          // getColumnIndexOrThrow finds a missing column.
          _cursor.close();
          if (_performanceSpan != null) {
            _performanceSpan.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // The statement is shared by every rerun of call(), so it cannot be released after one
        // query. It is released only when this Callable is finalized, which ties its lifetime to
        // the LiveData.
        _statement.release();
      }
    });
  }

}
